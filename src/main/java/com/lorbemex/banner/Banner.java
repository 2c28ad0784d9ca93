/*
 * Connects a BannerView to a BannerAdLoader. Creating a Banner makes a loader with the view's
 * context and developer id, and the loader either replays a cached ad or starts a request. Each ad
 * the loader reports is passed to the view to render. A refresh makes the view rebuild from the ad
 * it already holds, and a load failure causes no action here.
 */
package com.lorbemex.banner;

import android.content.Context;
import android.util.Log;

public class Banner implements BannerAdListener {
	private Context context;
	private BannerView bannerView;
	private String developerid;
	BannerAdLoader bannerAdLoader;
	/**
	 * Tick period in milliseconds for the flipper views that rotate ad images.
	 */
	public static final int AD_SPIN_INTERVAL = 2500;
	public static final int IMAGEAD_STANDARD_WIDTH = 320;
	public static final int IMAGEAD_STANDARD_HEIGHT = 50;
	public Banner(BannerView bv, String developerid)
	{
		this.bannerView = bv;
		Log.d("mobAd", "Banner "+bv.getContext());
		this.context = bv.getContext();
		this.developerid = developerid;
		bannerAdLoader = new BannerAdLoader(context, developerid,this);
	}
	void showNextAd()
	{
		bannerAdLoader.loadNextAd();
	}
	@Override
	public void onAdReceived(AdInventory adInventory) {
		Log.d("mobAd", "Banner adInventory "+adInventory.getPackageName()); 
		bannerView.loadAd(adInventory);
		
	}
	@Override
	public void onAdFailedToLoad() {
		
		
	}
	@Override
	public void onRefreshAd() {
		bannerView.reLoad();
		
	}
	
}
