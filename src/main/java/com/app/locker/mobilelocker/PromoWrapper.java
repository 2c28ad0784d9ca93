/*
 * Base activity that other screens extend to create, load and place ads from several networks. It
 * covers Google publisher banners and interstitials, Facebook banner, native and interstitial ads,
 * and the in-house FullscreenAd and IconAd classes. Static fields hold the interstitials and a
 * visibility flag shared by every activity of this type. createAndLoadNativeAd requests a Facebook
 * native ad; its listener either renders the ad into nativeAdContainer through reloadAdContainer
 * or, on error, puts an inflated AdMob banner layout there instead. loadFBInterstitialAd must run
 * before setFBInterstitialListener, because the listener is attached to the static instance it
 * creates.
 */
package com.app.locker.mobilelocker;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.lorbemex.iconad.IconAd;
import com.lorbemex.interstitial.FullscreenAd;

import java.util.List;

public class PromoWrapper extends FragmentActivity {
	
	/**
	 * Ad unit and placement identifiers handed to the ad SDK constructors and setters below.
	 */
	public static final String ADMOB_BANNER_ID="ca-app-pub-0000000000000000/0000000000";	
	
	public static final String ADMOB_BANNER_IMAGE_ID="ca-app-pub-0000000000000000/0000000000";	
	
	public static final String ADMOB_INTERSTITIALID="ca-app-pub-0000000000000000/0000000000";
	
	public static final String MOBAD_PUBLISHER_ID="YOUR_PUBLISHER_ID";
	
	public static final String MOBILECORE_ID="YOUR_MOBILECORE_ID";
	
	public static final String FB_BANNERAD_ID="YOUR_FB_PLACEMENT_ID";
	
	public static final String FB_NATIVEAD_ID="YOUR_FB_PLACEMENT_ID";
	
	public static final String FB_INTERSTITIAL_ID="YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
	
	/**
	 * Static, so each network's interstitial is shared by every instance of this class and its
	 * subclasses; each load call replaces the previous object.
	 */
	public  static  InterstitialAd fbInterstitialAd;
	public static com.google.android.gms.ads.InterstitialAd interstitial;
	/**
	 * Shared across instances, so with two such activities the flag reflects whichever one last
	 * ran onResume or onPause.
	 */
	protected static boolean isVisible=false;
	protected  static boolean isLoadingInterstitial;
	AdView adView;
	public com.facebook.ads.AdView fbAdView;
	/**
	 * Template height and attributes used when rendering the native ad; reloadAdContainer
	 * overwrites the colours on every call.
	 */
	public NativeAdView.Type viewType=com.facebook.ads.NativeAdView.Type.HEIGHT_300;
	public NativeAdViewAttributes adViewAttributes=new NativeAdViewAttributes();
	protected boolean fbInterstitialShown;
	FullscreenAd fullscreenAd;
	boolean isDestroyed;
	NativeAd nativeAd;
	/**
	 * A subclass must assign this before the native ad finishes loading, because reloadAdContainer
	 * adds views to it without a null check.
	 */
	ViewGroup nativeAdContainer;
	int themeColor=Color.parseColor("#0080FF");
	
	@Override
	protected void onResume() {	
		super.onResume();
		isVisible=true;
	}
	
	@Override
	protected void onPause() {	
		super.onPause();
		isVisible=false;
	}
	
	/**
	 * Builds a new publisher banner for ADMOB_BANNER_IMAGE_ID and starts its request. It then
	 * appends the banner to vg with vg's default layout params, so the view is in place before the
	 * ad content arrives.
	 */
	public void loadAdmobBanner(ViewGroup vg,AdSize adsize)
	{
		PublisherAdView adView=new PublisherAdView(this);
		adView.setAdUnitId(ADMOB_BANNER_IMAGE_ID);
		adView.setAdSizes(adsize);
			if(adView!=null)
		{
			PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		vg.addView(adView);
	}

	/**
	 * Returns true only when a running process named after this package reports
	 * IMPORTANCE_FOREGROUND. A null process list counts as background.
	 */
	private boolean isAppOnForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		final String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& appProcess.processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Loads into the banner declared in the layout as R.id.adViewbanner, sized in dp. For example,
	 * (320, 100) gives a 320x100 dp slot. No ad unit id is set here, so the view must already
	 * carry one.
	 */
	public  void loadAdmobBanner(int width,int height)
	{
		AdSize customAdSize=new AdSize(width, height);
		PublisherAdView adView= ((PublisherAdView)findViewById(R.id.adViewbanner));
		adView.setAdSizes(customAdSize);
			if(adView!=null)
		{
			PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}
	
	/**
	 * Requests an ad for the layout banner with the given id and leaves its sizes and ad unit as
	 * already configured; if no view has that id, the null check skips loading.
	 */
	public  void loadAdmobBanner(int admobid)
	{
		AdSize customAdSize=new AdSize(120, 20);
		PublisherAdView adView= ((PublisherAdView)findViewById(admobid));
			if(adView!=null)
		{
			PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}
	
	/**
	 * Creates a width x height dp banner for adID, starts loading, and adds it to parent with
	 * match-parent width and wrap-content height. The view is returned for the caller to manage.
	 */
	public  PublisherAdView loadPublisherAdMobBanner(ViewGroup parent,String adID,int width,int height)
	{
		PublisherAdView adView=new PublisherAdView(this);
		adView.setAdUnitId(adID);
		AdSize customAdSize=new AdSize(width, height);
		adView.setAdSizes(customAdSize);
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
		adView.loadAd(adRequest);
		parent.addView(adView,new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return adView;
	}
	
	/**
	 * Same as the other overloads, but attaching the view is left to the caller.
	 */
	public  PublisherAdView loadPublisherAdMobBanner(String adID,AdSize adSize)
	{
		PublisherAdView adView=new PublisherAdView(this);
		adView.setAdUnitId(adID);
		adView.setAdSizes(adSize);
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
		adView.loadAd(adRequest);
		return adView;
	}
	
	public  PublisherAdView loadPublisherAdMobBanner(ViewGroup parent,String adID,AdSize adSize)
	{
		PublisherAdView adView=new PublisherAdView(this);
		adView.setAdUnitId(adID);
		adView.setAdSizes(adSize);
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
		adView.loadAd(adRequest);
		parent.addView(adView,new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return adView;
	}
	
	/**
	 * Stores the new in-house ad in PromoWrapper's own fullscreenAd field.
	 */
	public  void loadInHouseFullscreen(String adtype)
	{
		fullscreenAd = new FullscreenAd(this,MOBAD_PUBLISHER_ID,adtype);
	}
	
	public  void loadIconad(int imageviewid)
	{
		new IconAd(this,MOBAD_PUBLISHER_ID,(ImageView) findViewById(imageviewid));
	}
	
	/**
	 * Replaces the shared static interstitial, starts loading it and raises isLoadingInterstitial;
	 * showing it is left to callers.
	 */
	public   void loadAdmobInterstitial()
	{
		Log.d("test","loadAdmobInterstitial()");
		interstitial = new com.google.android.gms.ads.InterstitialAd(this);
		interstitial.setAdUnitId(ADMOB_INTERSTITIALID);

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		isLoadingInterstitial=true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a banner stored in fbAdView is destroyed. loadFBBannerAd returns its view without
		// storing it, so callers must assign fbAdView for this cleanup to reach it.
		isDestroyed=true;
		if(fbAdView!=null)
		fbAdView.destroy();
	}
	
	protected com.facebook.ads.AdView loadFBBannerAd(final ViewGroup parent){
		com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this,FB_BANNERAD_ID, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		adView.loadAd();

		parent.addView(adView);

		return adView;
	}
	
	/**
	 * Each call replaces nativeAd; results arrive through the listener below.
	 */
	protected void createAndLoadNativeAd(){
	    nativeAd = new NativeAd(PromoWrapper.this, FB_NATIVEAD_ID);
	    
	    // Set a listener to get notified on changes or when the user interact with the ad.
	    nativeAd.setAdListener(new AdListener() {
	        
	        // The container is cleared and given the inflated admobview layout, then
	        // loadAdmobBanner(320, 100) looks up R.id.adViewbanner through the activity. That
	        // lookup works only while the container belongs to the activity's view tree. Both
	        // switch branches request the same 320x100 size.
	        @Override
	        public void onError(Ad ad, AdError error) {
	            // Ad error callback: fall back to an AdMob banner

	        	if(nativeAdContainer!=null)
					nativeAdContainer.removeAllViews();
	    		final View admobBanner=getLayoutInflater().inflate(R.layout.admobview, null);
	            nativeAdContainer.addView(admobBanner);
	            
	    		// banner size as per the selected layout
	    		switch (viewType) {
				case HEIGHT_300: case HEIGHT_400:
					loadAdmobBanner(320, 100);
					break;

				default:loadAdmobBanner(320, 100);	
					break;
	    		}
					
	        }
	   
	        // The identity check ignores callbacks from a NativeAd that a later
	        // createAndLoadNativeAd call has replaced.
	        @Override
	        public void onAdLoaded(Ad ad) {
	            // Ad loaded callback
	            if(nativeAd!=null&&nativeAd==ad)
	            {
	            // Inflate Native Ad into Container
	            reloadAdContainer();
	            }
	        }

	        @Override
	        public void onAdClicked(Ad ad) {
	            // Ad clicked callback
	        }
	    });
	    
	    // Initiate a request to load an ad.
	    nativeAd.loadAd();
	}
	
	/**
	 * Returns early until an ad has loaded. Otherwise it clears the container so repeated calls
	 * don't stack views, renders the ad, and overlays a grey "Sponsored" label and the AdChoices
	 * icon. The label's alignment rule assumes the container is a RelativeLayout.
	 */
	void reloadAdContainer() {
        if (nativeAd == null || !nativeAd.isAdLoaded()) {
            return;
        }
        
        nativeAdContainer.removeAllViews();
        adViewAttributes.setBackgroundColor(Color.parseColor("#E0F8F7"));
		adViewAttributes.setTitleTextColor(themeColor);
		adViewAttributes.setDescriptionTextColor(themeColor);
		adViewAttributes.setButtonBorderColor(Color.parseColor("#38a683"));
		adViewAttributes.setButtonTextColor(Color.WHITE);
		adViewAttributes.setButtonColor(themeColor);
		View adView = NativeAdView.render(this, nativeAd, viewType, adViewAttributes);

		nativeAdContainer.addView(adView);
		// The fixed id 201 lets the label's ALIGN_BOTTOM rule refer to the ad view.
		adView.setId(201);
		 // "Sponsored" label aligned to the bottom of the ad view
	    Button tv=new Button(this);
	    // 2 dp in pixels, truncated; at density 3.0 this gives 6 px of padding and margin.
	    int dp2_padding=(int) (2*getResources().getDisplayMetrics().density);
	    tv.setPadding(dp2_padding,0, dp2_padding, 0);
	    
	    tv.setText("Sponsored");
	    tv.setBackgroundColor(Color.TRANSPARENT);
	    tv.setTextColor(Color.GRAY);
	    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
	    tv.setClickable(false);
	    tv.setGravity(Gravity.CENTER);
	    RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    lp.addRule(RelativeLayout.ALIGN_BOTTOM,201);
	    lp.setMargins(dp2_padding, dp2_padding, dp2_padding, dp2_padding);
	    tv.setLayoutParams(lp);
	    nativeAdContainer.addView(tv);
		 // Add adChoices icon
		AdChoicesView adchoiceView=new AdChoicesView(this, nativeAd, true);
		RelativeLayout.LayoutParams adchoiceparam=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	    adchoiceView.setLayoutParams(adchoiceparam);
		nativeAdContainer.addView(adchoiceView);
	    nativeAdContainer.setBackgroundColor(Color.TRANSPARENT);
    }
	
	/**
	 * The parameters shadow the fields of the same names, so nativeAd is the only field this
	 * reads. The ad goes in at index 0; the label uses 3 dp padding (9 px at density 3.0) and has
	 * no rules, so it sits at the top-left.
	 */
	protected void reloadAdContainer(ViewGroup nativeAdContainer,NativeAdViewAttributes adViewAttributes,NativeAdView.Type viewType) {
        if (nativeAd == null || !nativeAd.isAdLoaded()) {
            return;
        }
        
        nativeAdContainer.removeAllViews();
		   
		   View adView = NativeAdView.render(this, nativeAd, viewType, adViewAttributes);
		   adView.setId(1010);
		   nativeAdContainer.addView(adView,0);
		   nativeAdContainer.setBackgroundColor(Color.TRANSPARENT);
		   TextView tv=new TextView(this);
		    int dp2_padding=(int) (3*getResources().getDisplayMetrics().density);
		    tv.setPadding(dp2_padding,0, dp2_padding, 0);
		    tv.setText("Sponsored");
		    tv.setTextColor(Color.GRAY);
		    RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		    tv.setLayoutParams(lp);
		   nativeAdContainer.addView(tv);
    }
	
	/**
	 * A new instance carries no listener, so setFBInterstitialListener has to be called again for
	 * it to receive callbacks.
	 */
	public void loadFBInterstitialAd() {

		fbInterstitialAd = new InterstitialAd(this,FB_INTERSTITIAL_ID);
		fbInterstitialAd.loadAd();
}
	
	/**
	 * Attaches to whatever fbInterstitialAd holds now. If the ad loads while the app is in the
	 * foreground, it starts Splash and records fbInterstitialShown. A click or dismissal requests
	 * a fresh interstitial.
	 */
	public void setFBInterstitialListener() {
		fbInterstitialAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void onError(Ad arg0, AdError arg1) {
				
			}

			@Override
			public void onAdLoaded(Ad ad) {
				if (isAppOnForeground(PromoWrapper.this)) {
				startActivity(new Intent(PromoWrapper.this, Splash.class));
				fbInterstitialShown=true;
				}
			}

			@Override
			public void onAdClicked(Ad ad) {
				loadFBInterstitialAd();
			}

			@Override
			public void onInterstitialDisplayed(Ad arg0) {
				
			}

			@Override
			public void onInterstitialDismissed(Ad arg0) {
				loadFBInterstitialAd();
			}
		});
		
	}
}
