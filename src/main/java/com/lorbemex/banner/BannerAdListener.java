/*
 * Callbacks for a banner ad: an ad received, a load failure, or a refresh.
 */
package com.lorbemex.banner;

public interface BannerAdListener {
	void onAdReceived(AdInventory adInventory);

	void onAdFailedToLoad();

	void onRefreshAd();
}
