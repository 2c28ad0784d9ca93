/* Stand-in for the outside ad library com.facebook.ads, written for this project: it never serves an ad. */
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {

	public NativeAd(Context context, String placementId) {
	}

	// no ad to load, so the listener is never called
	public void setAdListener(AdListener listener) {
	}

	public void loadAd() {
	}

	public boolean isAdLoaded() {
		return false;
	}
}
