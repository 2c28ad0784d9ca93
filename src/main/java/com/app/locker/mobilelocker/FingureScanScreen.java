/*
 * Presents an image as a fingerprint scanner in front of a locked app: a tap opens a one-second
 * window, and a long press inside it counts as a scan. A scan forwards the blocked package and
 * activity names from the launch intent to the pattern lock screen or the number lock screen,
 * whichever the locker preference selects, and then closes this screen. Back opens the home screen
 * instead.
 */
package com.app.locker.mobilelocker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.locker.lockpattern.LockPatternScreen;

public class FingureScanScreen extends Activity {
	Context mContext;
	/**
	 * True only during the second after the latest tap; the long-press handler reads it.
	 */
	boolean click = false;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fingure_scan_layout);

		mContext = FingureScanScreen.this;

		ImageView fingureScan = (ImageView) findViewById(R.id.fingureScanview);

		fingureScan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				click = true;
				Log.d("check", "scanner onClick");
				// Clearing pending callbacks first restarts the one-second window on each tap,
				// instead of letting an older timer end it early.
				handler.removeCallbacksAndMessages(null);
				handler.postDelayed(new Runnable() {
					public void run() {
						click = false;
						Log.d("check", "scanner postDelayed");
					}

				}, 1000L);
			}
		});

		fingureScan.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				Log.d("check", "scanner onLongClick");
				// A long press without a tap in the last second does nothing, but it still
				// consumes the event, so no click follows.
				if (click) {
					Toast.makeText(FingureScanScreen.this, "scan done", Toast.LENGTH_SHORT).show();
					Log.d("check", "scanner scan done");
					String packageName = getIntent().getStringExtra("packageName");
					String activityName = getIntent().getStringExtra("activityName");

					if (AppLockerPreference.getInstance(mContext).isPatternEnabled())
						blockActivityPattern(packageName, activityName);
					else
						blockActivityNumber(packageName, activityName);
					finish();
				}
				return true;
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("check", "FingureScanScreen onDestroy");
	}

	@Override
	public void onBackPressed() {

		Intent intent = new Intent();
		// Back opens the home screen and finishes this screen instead of returning to the previous
		// task.
		intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private void blockActivityNumber(String packageName, String activityName) {
		Intent lockIntent = new Intent(mContext, LockScreen.class);
		lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The blocked activity and package names travel as extras under ActivityStartHandler's
		// keys, the same keys the pattern variant uses.
		lockIntent.putExtra(ActivityStartHandler.BlockedActivityName, activityName).putExtra(ActivityStartHandler.BlockedPackageName, packageName);
		mContext.startActivity(lockIntent);
	}

	private void blockActivityPattern(String packageName, String activityName) {
		Log.d("Detector", "Blocking: " + packageName);

		// Targets LockPatternScreen explicitly while also setting the _ActionComparePattern action
		// on the intent.
		Intent i = new Intent(LockPatternScreen._ActionComparePattern, null, mContext, LockPatternScreen.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		i.putExtra(ActivityStartHandler.BlockedActivityName, activityName).putExtra(ActivityStartHandler.BlockedPackageName, packageName);
		mContext.startActivity(i);

	}

}
