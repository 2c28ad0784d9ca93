/* Stand-in for the outside ad library com.google.android.gms.ads, written for this project: it never serves an ad. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	// no ad to load
	public void loadAd(AdRequest request) {
	}
}
