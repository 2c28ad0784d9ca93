/* Stand-in for the outside ad library com.google.android.gms.ads, written for this project: it never serves an ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// no ad to load
	public void loadAd(AdRequest request) {
	}
}
