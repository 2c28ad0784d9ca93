/*
 * Exposes the protected showDialog as show(), so code can open the preference's edit dialog
 * without saved state.
 */
package com.app.locker.mobilelocker;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

public class MyEditTextPreference extends EditTextPreference {
	public MyEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void show () {
	    showDialog(null);
	}
}
