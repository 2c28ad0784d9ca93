package com.app.locker.mobilelocker;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.app.locker.lockpattern.LockPatternScreen;
import com.app.locker.slidingmenu.AppLockCoverFragment;

import java.util.Hashtable;
import java.util.List;

public class ActivityStartHandler implements ActivityStartListener {

	/**
	 * Extra keys naming the blocked activity and package, passed to the lock
	 * screen that is launched in their place.
	 */
	public static final String BlockedActivityName = "locked activity name";
	public static final String BlockedPackageName = "locked package name";
	public static final String EXTRA_PACKAGE_NAME = "com.app.locker.mobilelocker.extra.package.name";
	public static final String ACTION_APPLICATION_PASSED = "com.app.locker.mobilelocker.applicationpassedtest";

	private Context mContext;
	private Handler relockHandler; //this is handler variable used to limit time upto which the applications in applied app list to be open after passing the test
	
	Handler handler; // used to delay blocking of this app's own activities
	
	private ActivityManager mAm;
	private String lockScreenActivityName;
	private String lastRunningPackage;
	SharedPreferences preferences;
	public static BroadcastReceiver passedReceiver;

	private Hashtable<String, Runnable> tempAllowedPackages = new Hashtable<String, Runnable>();

	public ActivityStartHandler(Context context) {
		mContext = context;
		relockHandler = new Handler();
		handler = new Handler();
		mAm = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// according to Selected One You can change Activity Name (Pattern Or
		// default Password)
		lockScreenActivityName = ".LockScreen";
		lastRunningPackage = getRunningPackage();
		// Receives ACTION_APPLICATION_PASSED once the user has passed the lock
		// test for a package
		passedReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Log.d("Service", "Activity Starting Handler onReceive called");
				Log.d("Service", "getPatternEnabled "+ AppLockerPreference.getInstance(mContext).isPatternEnabled());
				String packagename = intent.getStringExtra(EXTRA_PACKAGE_NAME);
				if (AppLockerPreference.getInstance(mContext).getRelockTimeout() > 0) {
					if (tempAllowedPackages.containsKey(packagename)) {
						// If we already have a time limit for this package,
						// cancel it
						Log.d("Detector", "Extending timeout for: "
								+ packagename);
						relockHandler.removeCallbacks(tempAllowedPackages
								.get(packagename));
					}

					Runnable r = new RemoveFromTempRunnable(packagename);
					tempAllowedPackages.put(packagename, r);
					relockHandler.postDelayed(r, AppLockerPreference.getInstance(mContext)
							.getRelockTimeout() * 1000 * 60);

					log();
				}
				lastRunningPackage = packagename;
			}
		};
		context.registerReceiver(passedReceiver, new IntentFilter(
				ACTION_APPLICATION_PASSED), "com.app.locker.mobilelocker.permission.APPLICATION_PASSED", null);
	}

	/**
	 * Log accessed / allowed to access application package names
	 */
	private void log() { // for debugging
		StringBuilder sb = new StringBuilder();
		sb.append("temp allowed: ");
		for (String p : tempAllowedPackages.keySet()) {
			sb.append(p);
			sb.append(", ");
		}

		Log.d("Detector", sb.toString());

	}

	/*
	 * Returns the package name of the top activity of the most recent running
	 * task, or null if there is no running task.
	 */
	private String getRunningPackage() {
		String s = null;

		List<ActivityManager.RunningTaskInfo> tasks = mAm.getRunningTasks(1);

		if (tasks.size() >= 1) {
			ActivityManager.RunningTaskInfo info = tasks.get(0);
			s = info.topActivity.getPackageName(); // get initial package name
		}

		return s;
	}

	@Override
	public void onActivityStarting(final String packageName, final String activityName) {
		
		/* 	this is most important condition it is to be decided whether the 
		  	lock screen activity is called or default password activity is to be 
		  	called which is based on the bounded value
		  	of mPreference of PatternEnabled
		*/
		
		if (AppLockerPreference.getInstance(mContext).isPatternEnabled()) {
			lockScreenActivityName = "com.app.locker.lockpattern.LockPatternScreen";
		} else {
			lockScreenActivityName = ".LockScreen";
		}
		preferences = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		synchronized (this) {
		
			// ignore a start within the package that was already running
			
			if (packageName.equals(lastRunningPackage)) {
				return;
			}
			
			/* If the package is this app itself, its own lock screen, its
			 * covers and the pattern lock's security question are let
			 * through; any other activity of this app is blocked after a
			 * short delay
			 */
			
			if (packageName.equals(mContext.getPackageName())) {
				if (activityName.equals(".FingureScanScreen")
						|| activityName.equals(".ForceCloseScreen")
						|| activityName.equals("com.app.locker.lockpattern.SecurityDialog")
						|| activityName.equals(lockScreenActivityName)) {
					Log.d("service", "Activity match found");
					return;
				} else {
					Log.d("service", "Activity match not found");
				final	Runnable r = new Runnable() {
						@Override
						public void run() {
							blockActivity(packageName, activityName);
						}
					};
					handler.postDelayed(r, 100);
				}
			}
			// getApplicationList() : Application list of stored package names
			// whose activity is to blocked
			String[] applicationList = AppLockerPreference.getInstance(mContext)
					.getApplicationList();

			// if package is in temporary allow list then allow that package to
			// execute if there is entry in tempAllowedPackages
			if (AppLockerPreference.getInstance(mContext).getRelockTimeout() > 0
					&& tempAllowedPackages.containsKey(packageName)) {
				return;
			}

			for (int i = 0; i < applicationList.length; i++) {
				// current application package name at index i and package name
				// of app whose activity need to block equals or not
				if (applicationList[i].equals(packageName)) {
					blockActivity(packageName, activityName);
					return;
				}
			}
			lastRunningPackage = packageName;
		}
	}

	private void blockActivity(String packageName, String activityName) {
		Log.d("Detector", "Blocking: " + packageName);

		switch (preferences.getInt(AppLockCoverFragment.COVER_SELECTED, 0)) {
		case 0: // pattern or Lock Screen activity
			Log.d("check", "switch case 0");
			if(AppLockerPreference.getInstance(mContext).isPatternEnabled()) {
				Intent patIntent = new Intent(LockPatternScreen._ActionComparePattern,
						null, mContext, LockPatternScreen.class);

				// a new task is required when starting an activity from a
				// non-activity context
				patIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// pass the blocked activity and package to the lock screen
				patIntent.putExtra(BlockedActivityName, activityName)
						.putExtra(BlockedPackageName, packageName);

				mContext.startActivity(patIntent);
			} else {

				Intent lockIntent = new Intent(mContext, LockScreen.class);

				lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				lockIntent.putExtra(BlockedActivityName, activityName).putExtra(
						BlockedPackageName, packageName);
				mContext.startActivity(lockIntent);
			}
			break;
		case 1:
			Log.d("check", "switch case 1");
			Intent forceCloseIntent = new Intent(mContext, ForceCloseScreen.class);
			forceCloseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			forceCloseIntent.putExtra("activityName", activityName);
			forceCloseIntent.putExtra("packageName", packageName);
			mContext.startActivity(forceCloseIntent);
			break;
			
		case 2:
			Log.d("check", "switch case 2");
			Intent fingerScanIntent = new Intent(mContext, FingureScanScreen.class);
			fingerScanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			fingerScanIntent.putExtra("activityName", activityName);
			fingerScanIntent.putExtra("packageName", packageName);
			mContext.startActivity(fingerScanIntent);
			break;
		default:
		}

	}

	private class RemoveFromTempRunnable implements Runnable {
		
		private String mPackageName;
		
		public RemoveFromTempRunnable(String pname){
			mPackageName = pname;
		}
		
		@Override
		public void run() {
			Log.d("Detector", "Lock timeout Expires: " + mPackageName);
			tempAllowedPackages.remove(mPackageName);
		}
		
	}

}
