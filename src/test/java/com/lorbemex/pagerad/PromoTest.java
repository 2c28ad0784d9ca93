/*
 * Robolectric tests of the in-house promo code: the JSON app-list parser, the banner and pager
 * views, and the banner flipper. By default the network is reported off and AsyncTasks run on a
 * single-thread executor that the test can wait on. The serve helper switches the network on,
 * makes tasks run inline and answers requests from a local HttpServer set as the JVM's HTTP proxy.
 * The answer and request fields are shared between the test thread and the server's handler
 * thread, and the stop method undoes the server and proxy settings after each test.
 */
package com.lorbemex.pagerad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.app.locker.Screens;
import com.lorbemex.banner.Banner;
import com.lorbemex.banner.BannerFlipperView;
import com.lorbemex.banner.BannerView;
import com.lorbemex.moreapp.Application;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Issues 8, 23: the in-house promo code, with the network off or answered on this machine, so no outside host is contacted. */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {

	/**
	 * Handed to AsyncTask by networkOff; waitForBackgroundWork shuts it down, so it allows only
	 * one wait per test.
	 */
	private final ExecutorService background = Executors.newSingleThreadExecutor();
	/**
	 * Written by the server's handler thread and read by the test thread, hence a copy-on-write
	 * list.
	 */
	private final List<String> requests = new CopyOnWriteArrayList<String>();
	/**
	 * Volatile because the test thread changes it between requests while the server thread reads
	 * it.
	 */
	private volatile String answer;
	/**
	 * Stays null unless serve ran, which is why stop checks it.
	 */
	private HttpServer server;

	@Before
	public void networkOff() {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// A null active network means no connection, and the assertion checks the shadow took
		// effect.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertNull("network must be off", cm.getActiveNetworkInfo());
		// AsyncTasks run on this thread pool, so the test can wait for them
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void stop() {
		// Stops any task still queued or running so it cannot reach into the next test.
		background.shutdownNow();
		if (server != null) {
			server.stop(0);
		}
		// Proxy properties are JVM-wide, so clearing them keeps later tests from sending HTTP to a
		// stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void parseAppJsonReadsTheAppListAndRejectsMalformedJson() throws Exception {
		// The downloader comes from the view's pagerAd field, since building the view creates it.
		PagerAdDownloader downloader = new PageAdView(RuntimeEnvironment.getApplication(), attrs()).pagerAd;
		ArrayList<Application> apps = downloader.parseAppJson("{\"width\":376,\"height\":158,\"apps\":["
				+ "{\"pkg_name\":\"com.example.one\",\"featureurl\":\"http://promo.example/one.png\"},"
				+ "{\"pkg_name\":\"com.example.two\",\"featureurl\":\"http://promo.example/two.png\"}]}");
		assertEquals(2, apps.size());
		assertEquals("com.example.one", apps.get(0).getPkgname());
		assertEquals("http://promo.example/one.png", apps.get(0).getFeaturegraphicUrl());
		assertEquals("com.example.two", apps.get(1).getPkgname());
		assertEquals("http://promo.example/two.png", apps.get(1).getFeaturegraphicUrl());

		// Truncated JSON and an entry without featureurl both yield null, so the whole list is
		// rejected rather than partly kept.
		assertNull(downloader.parseAppJson("{\"apps\":[{\"pkg_name\":"));
		assertNull(downloader.parseAppJson("{\"apps\":[{\"pkg_name\":\"com.example.one\"}]}"));
		assertNull("no answer from the server", downloader.parseAppJson(null));
		// Lets any task the view started finish before stop shuts the executor down.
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
		// With no network, neither view adds a child.
		assertEquals(0, banner.getChildCount());
		assertEquals(0, pager.getChildCount());

		// the pager takes the width it is given and the ads' shape
		pager.measure(MeasureSpec.makeMeasureSpec(752, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(158, MeasureSpec.EXACTLY));
		// The expected height is scaled by the ads' 376 by 158 shape: 752 × 158 / 376 = 316.
		assertEquals(316, pager.getMeasuredHeight());
	}

	@Test
	public void pagerShowsTheServersAppsAndOpensThemAfterTheScreenIsRebuilt() throws Exception {
		serve("{\"width\":376,\"height\":158,\"apps\":[{\"pkg_name\":\"com.example.one\"}]}");
		ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
		// This first answer has no featureurl, so parsing gives null and the pager stays empty.
		assertEquals("an app without its image is no ad", 0, show(screen.get()).getChildCount());
		// The request URI doubles as the failure message.
		assertTrue(requests.get(0), requests.get(0).endsWith("&developerid=test"));

		// The next request gets a listing with an image, and the inline executor serves it at
		// once.
		answer = "{\"width\":376,\"height\":158,\"apps\":[{\"pkg_name\":\"com.example.one\",\"featureurl\":\"http://127.0.0.1/one.png\"}]}";
		assertEquals("the page and its indicator", 2, show(screen.get()).getChildCount());
		screen.recreate();
		// the system rebuilds the page with its empty constructor
		View page = screen.get().getSupportFragmentManager().findFragmentById(PageAdView.ID_PAGER).getView();
		((ViewGroup) page).getChildAt(0).performClick();
		// The click starts an activity whose URI carries the package name in its id parameter.
		assertEquals("com.example.one", shadowOf(screen.get()).getNextStartedActivity().getData().getQueryParameter("id"));
	}

	@Test
	public void bannerFlipperTurnsOnASwipeAndStandsStillWhileRemoved() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		BannerFlipperView flipper = new BannerFlipperView(activity);
		for (int i = 0; i < 3; i++) {
			flipper.addView(new View(activity));
		}
		root.addView(flipper, new FrameLayout.LayoutParams(320, 50));
		Screens.idle();
		// After being attached and idled, the flipper has moved from child 0 to child 1.
		assertEquals("turned once on its own", 1, flipper.getDisplayedChild());
		touch(root, MotionEvent.ACTION_DOWN, 50);
		// A 200-pixel move to the right steps back to the previous child.
		touch(root, MotionEvent.ACTION_UP, 250);
		assertEquals("swiped back", 0, flipper.getDisplayedChild());

		root.removeView(flipper);
		// A full spin interval passes while the flipper is detached, and it must not change child.
		ShadowLooper.idleMainLooper(Banner.AD_SPIN_INTERVAL, TimeUnit.MILLISECONDS);
		assertEquals(0, flipper.getDisplayedChild());
		root.addView(flipper);
		Screens.idle();
		assertEquals("turns again when shown", 1, flipper.getDisplayedChild());
	}

	private static void touch(View view, int action, float x) {
		// The arguments are down time, event time, action, x, y and meta state; y 25 is the middle
		// of the 50-pixel-high flipper.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, 25, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * Each call sets a new content view, which detaches the previous pager and starts a new
	 * request.
	 */
	private static PageAdView show(FragmentActivity activity) {
		RelativeLayout root = new RelativeLayout(activity);
		activity.setContentView(root);
		PageAdView pager = new PageAdView(activity, attrs());
		root.addView(pager, new RelativeLayout.LayoutParams(376, 158));
		Screens.idle();
		return pager;
	}

	/** Turns the network on and answers every request with the given JSON from a proxy on this machine. */
	private void serve(String json) throws Exception {
		answer = json;
		// a request runs as it is started
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Port 0 lets the system pick a free port, which is read back for the proxy setting.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// Plain HTTP connections that use the default proxy settings go to this server, whatever
		// host they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	private static AttributeSet attrs() {
		return Robolectric.buildAttributeSet().build();
	}

	/** Lets every started AsyncTask finish its background work, then runs its results on the main thread. */
	private void waitForBackgroundWork() throws InterruptedException {
		// Tasks already queued still run, but no new task is accepted after this.
		background.shutdown();
		// Fails if the tasks have not finished within 10 seconds.
		assertTrue(background.awaitTermination(10, TimeUnit.SECONDS));
		Screens.idle();
	}
}
