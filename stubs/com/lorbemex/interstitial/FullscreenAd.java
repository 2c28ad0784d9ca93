/* Stand-in for the in-house ad library com.lorbemex.interstitial (not part of this source), written for this project: it never serves an ad. */
package com.lorbemex.interstitial;

import android.content.Context;

public class FullscreenAd {

	public static final String ADTYPE_MOREAPP = "moreapp";

	// no ad to load
	public FullscreenAd(Context context, String publisherId, String adType) {
	}

	public boolean isReady() {
		return false;
	}

	public void showInterstitialAd() {
	}
}
