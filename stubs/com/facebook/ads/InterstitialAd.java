/* Stand-in for the outside ad library com.facebook.ads, written for this project: it never serves an ad. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

	public InterstitialAd(Context context, String placementId) {
	}

	// no ad to load, so the listener is never called
	public void setAdListener(InterstitialAdListener listener) {
	}

	public void loadAd() {
	}

	public boolean isAdLoaded() {
		return false;
	}

	public void show() {
	}
}
