/*
 * A ListView subclass that adds only the two constructors used when inflating from XML, so it
 * cannot be built from code with a Context alone.
 */
package com.app.locker.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The menu's list of functions.
 */
public class WindowScrollView extends ListView {

	public WindowScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WindowScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
