package com.lorbemex.pagerad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.app.locker.Screens;
import com.lorbemex.banner.BannerView;
import com.lorbemex.moreapp.Application;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Issue 8: the in-house promo code, with the network off so no outside host is contacted. */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {

	private final ExecutorService background = Executors.newSingleThreadExecutor();

	@Before
	public void networkOff() {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertNull("network must be off", cm.getActiveNetworkInfo());
		// AsyncTasks run on this thread pool, so the test can wait for them
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void stop() {
		background.shutdownNow();
	}

	@Test
	public void parseAppJsonReadsTheAppListAndRejectsMalformedJson() throws Exception {
		PagerAdDownloader downloader = new PageAdView(RuntimeEnvironment.getApplication(), attrs()).pagerAd;
		ArrayList<Application> apps = downloader.parseAppJson("{\"width\":376,\"height\":158,\"apps\":["
				+ "{\"pkg_name\":\"com.example.one\",\"featureurl\":\"http://promo.example/one.png\"},"
				+ "{\"pkg_name\":\"com.example.two\",\"featureurl\":\"http://promo.example/two.png\"}]}");
		assertEquals(2, apps.size());
		assertEquals("com.example.one", apps.get(0).getPkgname());
		assertEquals("http://promo.example/one.png", apps.get(0).getFeaturegraphicUrl());
		assertEquals("com.example.two", apps.get(1).getPkgname());
		assertEquals("http://promo.example/two.png", apps.get(1).getFeaturegraphicUrl());

		assertNull(downloader.parseAppJson("{\"apps\":[{\"pkg_name\":"));
		assertNull(downloader.parseAppJson("{\"apps\":[{\"pkg_name\":\"com.example.one\"}]}"));
		assertNull("no answer from the server", downloader.parseAppJson(null));
		waitForBackgroundWork();
	}

	@Test
	public void promoViewsShowNothingWhenTheServerCannotBeReached() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		RelativeLayout root = new RelativeLayout(activity);
		activity.setContentView(root);
		BannerView banner = new BannerView(activity, attrs());
		PageAdView pager = new PageAdView(activity, attrs());
		root.addView(banner, new RelativeLayout.LayoutParams(320, 50));
		root.addView(pager, new RelativeLayout.LayoutParams(376, 158));
		Screens.idle();

		waitForBackgroundWork();
		assertEquals(0, banner.getChildCount());
		assertEquals(0, pager.getChildCount());
	}

	private static AttributeSet attrs() {
		return Robolectric.buildAttributeSet().build();
	}

	/** Lets every started AsyncTask finish its background work, then runs its results on the main thread. */
	private void waitForBackgroundWork() throws InterruptedException {
		background.shutdown();
		assertTrue(background.awaitTermination(10, TimeUnit.SECONDS));
		Screens.idle();
	}
}
