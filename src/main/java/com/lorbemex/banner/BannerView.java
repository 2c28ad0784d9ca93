/*
 * A RelativeLayout that hosts the banner. On attach it fixes its height to 50 dp, centers
 * horizontally and creates a Banner, which starts loading. Ads arrive through loadAd. An image ad
 * is rendered by loadImageAd into a new BannerFlipperView with one ImageView per decoded bitmap,
 * replacing the previous children, and the ad is kept as the view's tag so reLoad can rebuild it.
 * A touch-down while an ad is shown opens the store page for the ad's package and advances to the
 * next ad.
 */
package com.lorbemex.banner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorbemex.utility.ServerInteraction;

public class BannerView extends RelativeLayout {
	AttributeSet attrs ;
	/**
	 * Static and recomputed by each constructor as 50 dp in pixels; at density 2.0 it is 100.
	 */
	public static int MAX_BANNER_HEIGHT;
	float dpi;
	int adWidth;
	int adHeight;
	Banner banner;
	int availableWidth;
	int availableHeight;
	String packageName;
	public BannerView(Context context, AttributeSet attrs) {
	        super(context,attrs);
	        this.attrs = attrs;
	        
	        setBackgroundColor(Color.TRANSPARENT);
	        dpi = getResources().getDisplayMetrics().density;
	        MAX_BANNER_HEIGHT = (int)(dpi*Banner.IMAGEAD_STANDARD_HEIGHT);
	        Log.d("mobAd", "BannerView onCreate dpi "+dpi+" max banner height "+MAX_BANNER_HEIGHT); 
	        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
	        
	        }
	@Override
	protected void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The cast requires the parent to be a RelativeLayout.
		RelativeLayout.LayoutParams bannerLP = (RelativeLayout.LayoutParams)getLayoutParams();
		
		bannerLP.height=(int)(dpi*Banner.IMAGEAD_STANDARD_HEIGHT);
		bannerLP.addRule(CENTER_HORIZONTAL);
       Log.d("mobAd", "BannerView onAttachedToWindow");
		
		// A new Banner is made on each attach; because the loader's cache is static, a re-attach
		// replays a cached ad.
		banner = new Banner(this, "test");
	}
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.d("mobAd", "BannerView onInterceptTouchEvent "+packageName);
		// Acts only on ACTION_DOWN and only after an ad has set packageName. The referrer carries
		// this app's package and the connection mode.
		if(packageName!=null && ev.getAction()==MotionEvent.ACTION_DOWN)
		{
			Uri uri = Uri.parse( "market://details?id="+packageName +"&referrer=utm_source%3Dbanner%26utm_medium%3Dappredirect%26utm_term%3D" + 
					getContext().getPackageName() +"%26utm_content%3Dinhouse%26utm_campaign%3D"+ServerInteraction.connectionmode);
			 getContext().startActivity( new Intent( Intent.ACTION_VIEW, uri) );
			banner.showNextAd();
		}
		 // Returning the default result lets the event still reach the flipper for swipes.
		 return super.onInterceptTouchEvent(ev);
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Splits the width equally among the children at full height, so 640 px across 2 children
		// gives 320 each and a single flipper gets the whole width. RelativeLayout rules are not
		// applied because the parent layout step is not called.
		availableWidth = Math.abs(r-l);
		availableHeight = Math.abs(b-t);
		if (getChildCount() > 0) {
	        int itemWidth = (r - l) / getChildCount();

	        for (int i = 0; i < getChildCount(); i++) {
	            View v = getChildAt(i);
	            v.layout(itemWidth * i, 0, itemWidth * (i + 1), b-t);
	        }
		}
		
	}

	void loadAd(AdInventory inventory)
	{
		AdType adType = inventory.getAdType();
		switch (adType) {
		case IMAGE:
			loadImageAd(inventory);
			break;
		default:
			break;
		} 
		// Set for any ad type, and it enables tap-through.
		packageName = inventory.getPackageName();
		
		
	}
	void loadImageAd(AdInventory inventory)
	{
		BannerFlipperView viewFlipper = new BannerFlipperView(getContext());
		ImageAd imageAd = (ImageAd)inventory;
		// Keeps the ad's aspect ratio, so with 100 px height a 320x50 ad is 640 px wide. The ad
		// height must not be zero, because integer division by zero throws.
		adWidth = (MAX_BANNER_HEIGHT*imageAd.getWidth())/imageAd.getHeight();
		adHeight = MAX_BANNER_HEIGHT;
		ViewGroup.LayoutParams bannerLP = getLayoutParams();
		bannerLP.width = adWidth;
		bannerLP.height = adHeight;
		// The 320 and 50 go in as pixels, not scaled by density.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Banner.IMAGEAD_STANDARD_WIDTH, Banner.IMAGEAD_STANDARD_HEIGHT);
		viewFlipper.setBackgroundColor(Color.TRANSPARENT);
		for(Image image : imageAd.getImages())
		{
			
			Log.d("mobAd", "loading imageview in flipper "+image); 
			if(image.getBitmap()!=null)
			{
				ImageView ivImageView = new ImageView(getContext());
				RelativeLayout.LayoutParams lParam = new RelativeLayout.LayoutParams(adWidth, adHeight);
				
	
				ivImageView.setClickable(false);
				ivImageView.setFocusable(false);
				Log.d("mobAd", "BannerView Width "+adWidth+ " "+adHeight);
				ivImageView.setImageBitmap(image.getBitmap());
				viewFlipper.addView(ivImageView, lParam);
			}
		}
		// Removing the old flipper detaches it, which cancels its timer.
		removeAllViews();
		addView(viewFlipper,lp);
		setTag(inventory);
		Log.d("mobAd", "loadAd ViewFlipper size  "+viewFlipper.getWidth() + " "+viewFlipper.getHeight());
	}
	void reLoad()
	{
		// The tag holds the ImageAd set by loadImageAd, whose image list may have grown since it
		// was first drawn.
		ImageAd image = (ImageAd)getTag();
		loadImageAd(image);
	}
	
}
