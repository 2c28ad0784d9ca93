/* Stand-in for the outside ad library com.facebook.ads, written for this project: it never serves an ad. */
package com.facebook.ads;

public interface AdListener {

	void onError(Ad ad, AdError error);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);
}
