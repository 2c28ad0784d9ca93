/*
 * Polls the running-task list on the main thread every POLL_INTERVAL milliseconds. It passes the
 * top activity's package and short class name to ActivityStartHandler only when the top activity
 * differs from the last one seen, so staying in one activity causes a single call. Polling starts
 * in onCreate and stops in onDestroy.
 */
package com.app.locker.mobilelocker;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.List;

/**
 * Watches the foreground task and hands each newly started top activity to the
 * ActivityStartHandler, which decides whether to lock it.
 */
public class DetectorService extends Service {

	static final long POLL_INTERVAL = 200;

	private ActivityStartHandler activityStartHandler;
	private ActivityManager activityManager;
	private Handler handler = new Handler();
	private ComponentName lastTopActivity;

	private Runnable poll = new Runnable() {
		@Override
		public void run() {
			List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
			if (!tasks.isEmpty()) {
				ComponentName top = tasks.get(0).topActivity;
				if (top != null && !top.equals(lastTopActivity)) {
					lastTopActivity = top;
					activityStartHandler.onActivityStarting(top.getPackageName(), top.getShortClassName());
				}
			}
			// The runnable reposts itself, so removeCallbacks in onDestroy is what ends the loop.
			handler.postDelayed(this, POLL_INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		activityStartHandler = new ActivityStartHandler(this);
		handler.post(poll);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after killing it, which restarts
		// polling.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(poll);
		unregisterReceiver(ActivityStartHandler.passedReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
