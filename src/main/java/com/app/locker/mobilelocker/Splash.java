/*
 * Shows the interstitial ad held in PromoWrapper if one has loaded, then closes at once without a
 * layout.
 */
package com.app.locker.mobilelocker;

import android.app.Activity;
import android.os.Bundle;

public class Splash extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (PromoWrapper.fbInterstitialAd != null
				&& PromoWrapper.fbInterstitialAd.isAdLoaded()) {
			PromoWrapper.fbInterstitialAd.show();
		}
		finish();
	}
}
