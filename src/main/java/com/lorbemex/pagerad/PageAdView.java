/*
 * A RelativeLayout that hosts the ad pager and keeps a 376:158 width-to-height ratio. The
 * constructor starts a PagerAdDownloader at once, and when the download completes the inner
 * DownloadListener builds an AdPagerAdapter, creates the ViewPager and a CirclePageIndicator, and
 * adds both as children. If the slideshow attribute is true, a CountDownTimer started on attach
 * and cancelled on detach calls showNext every interval milliseconds, skipping a tick if the user
 * scrolled recently. Taps inside AdFragment also call showNext.
 */
package com.lorbemex.pagerad;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.app.locker.mobilelocker.R;
import com.viewpagerindicator.CirclePageIndicator;

public class PageAdView extends RelativeLayout {
	/**
	 * Display density factor, e.g. 2.0 where one dp is two pixels, used to turn the standard
	 * height into pixels.
	 */
	float dpi;
	/**
	 * Static and rewritten by every constructor, so it holds the value for the most recently built
	 * instance, e.g. 158 * 2.0 = 316 px.
	 */
	public static int MAX_BANNER_HEIGHT;
	public static final int ID_PAGER = 1;
	public static final int ID_CIRCULAR_PAGE_INDICATOR = 2;
	public static final int PAGERAD_STANDARD_WIDTH = 376;
	public static final int PAGERAD_STANDARD_HEIGHT = 158;
	PagerAdDownloader pagerAd;
	ViewPager viewPager;
	AttributeSet attrs;
	public static final int INDICATOR_BOTTOM_MARGINE_DiP = 5;
	int availableWidth, availableHeight;

	private int interval = 2000;
	private boolean slideshow;
	private long last_scrolled_time;
	private CountDownTimer ct;
	CirclePageIndicator circlePageIndicator;
	public PageAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.attrs = attrs;
		dpi = getResources().getDisplayMetrics().density;
		MAX_BANNER_HEIGHT = (int) (PAGERAD_STANDARD_HEIGHT * dpi);
		Log.d("mobAd", "BannerView onCreate dpi " + dpi + " max banner height "
				+ MAX_BANNER_HEIGHT);
		// The download starts before the view is attached; AsyncTask delivers the result on the
		// main thread through DownloadListener.
		pagerAd = new PagerAdDownloader(context, "test", new DownloadListener());
 		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.PagerAd);
		slideshow = ta.getBoolean(R.styleable.PagerAd_slideshow, false);
		Log.d("check", "slideshow" + slideshow);
		if (slideshow) {
			// Stays at 2000 ms when the attribute is absent and is only read when slideshow is on.
			interval = ta.getInteger(R.styleable.PagerAd_interval, interval);
			// Advances the pager unless the user scrolled within the last interval
			ct = new CountDownTimer(10000000, interval) {
				public void onTick(long millisUntilFinished) {
					// The 50 ms slack lets a slightly early tick still fire: with interval 2000, a
					// scroll 1960 ms ago still advances. last_scrolled_time starts at 0, so the
					// first tick advances.
					if (System.currentTimeMillis() - last_scrolled_time >= interval - 50) {
						showNext();
					} else {
						Log.d("check", "not changing page");
					}

				}

				public void onFinish() {
				}
			};
		}		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The height spec is ignored and height follows width, e.g. width 1080 gives 1080 * 158 /
		// 376 = 453.8, truncated to 453.
		int height = (int) (width * PAGERAD_STANDARD_HEIGHT / (float) PAGERAD_STANDARD_WIDTH);
		setMeasuredDimension(width, height);
		Log.d("pager"," onMeasure " + width+ " , " + height);
		if (viewPager!=null) {
			// The pager's layout params are resized before super.onMeasure so the pager is
			// measured at the banner's exact size.
			RelativeLayout.LayoutParams lp = (LayoutParams) viewPager.getLayoutParams();
			lp.height = height;
			lp.width = width;
		}
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	void showNext() {
		if (viewPager != null) {
			// Wraps after the last page: with 3 pages, index 2 gives nextIndex 3, which becomes 0.
			// The adapter is always set when viewPager exists.
			int nextIndex = viewPager.getCurrentItem() + 1;
			if (nextIndex < 0) {
				nextIndex = 0;
			} else if (nextIndex >= viewPager.getAdapter().getCount()) {
				nextIndex = 0;
			}
			Log.d("mobAd",
					"showNExt " + nextIndex + " ci "
							+ viewPager.getCurrentItem() + " total "
							+ viewPager.getChildCount());
			try {
				viewPager.setCurrentItem(nextIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		availableWidth = Math.abs(r-l);
		availableHeight = Math.abs(b-t);
		
		if (getChildCount() > 0) {
			// Places the children side by side in equal-width columns of full height, e.g. 1080 px
			// with two children gives 0–540 and 540–1080.
			int width = (r - l) / getChildCount();
			for (int i = 0; i < getChildCount(); i++) {
				View v = getChildAt(i);
				v.layout(width * i, 0, (i + 1) * width, b - t);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		ViewGroup.LayoutParams bannerLP = getLayoutParams();
		// Fixes the height at the standard height in pixels on attach; DownloadListener later
		// switches it to WRAP_CONTENT.
		bannerLP.height = (int) (PAGERAD_STANDARD_HEIGHT * dpi);
		if (ct != null) {
			// The timer runs only while the view is attached, so a detached banner does not keep
			// paging.
			ct.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (ct != null) {
			ct.cancel();
		}
	}

	class DownloadListener implements PagerAdLoadListener {

		@Override
		public void onLoadComplete(PagerAdInfo apps) {
			
			Log.d("mobAd", "PagerAdLoadListener onLoadComplete no. of apps "
					+ apps.getApps().size());
	

		 // The context must be a FragmentActivity, because the cast throws otherwise.
		 final AdPagerAdapter pagerAdapter = new AdPagerAdapter(
					((FragmentActivity) getContext())
							.getSupportFragmentManager(), getContext(), apps.getApps() , PageAdView.this);
			 
			// Only the first completion builds the views; a later result would not replace the
			// adapter.
			if (viewPager == null) {	
				viewPager = new ViewPager(getContext());
				viewPager.setId(ID_PAGER);
				viewPager.setAdapter(pagerAdapter);
				viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					
					@Override
					public void onPageSelected(int position) {
						
					}
					
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
						Log.d("check","onPageScrolled "+position+" "+positionOffsetPixels);
						// Swipes and the programmatic scrolls from showNext both stamp this time,
						// which the timer checks.
						last_scrolled_time = System.currentTimeMillis();
						
					}
					
					@Override
					public void onPageScrollStateChanged(int state) {
						
					}
					});	
				
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				
				addView(viewPager,lp);
				
					circlePageIndicator = new CirclePageIndicator(getContext());
					circlePageIndicator.setId(ID_CIRCULAR_PAGE_INDICATOR);				
					circlePageIndicator.setViewPager(viewPager);
								
					RelativeLayout.LayoutParams cpiLayoutParam =new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					cpiLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					cpiLayoutParam.addRule(CENTER_HORIZONTAL);
					// Converts 5 dp to pixels, e.g. 10 px at density 2.0.
					int px = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP,
							INDICATOR_BOTTOM_MARGINE_DiP, getContext().getResources()
									.getDisplayMetrics());
					cpiLayoutParam.setMargins(0, 0, 0, px);
					circlePageIndicator.setLayoutParams(cpiLayoutParam);	
					addView(circlePageIndicator);
					ViewGroup.LayoutParams parentLP = getLayoutParams();
					// Replaces the fixed height set in onAttachedToWindow once there is content to
					// show.
					parentLP.height = LayoutParams.WRAP_CONTENT;
					
			}

		}

	 

		/**
		 * Failures are ignored and the view stays without children.
		 */
		@Override
		public void onLoadError(Exception ex) {

		}

	}


}
