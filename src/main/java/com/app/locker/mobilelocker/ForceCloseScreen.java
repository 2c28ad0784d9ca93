/*
 * Shows an app-stopped message naming the package from the launch intent, with an OK button whose
 * unlock gesture is a tap followed within one second by a long press. That gesture forwards the
 * package and activity names to the pattern or number lock screen, chosen by the locker
 * preference, and closes this screen. A single tap alone changes nothing visible, and back goes to
 * the home screen.
 */
package com.app.locker.mobilelocker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.app.locker.lockpattern.LockPatternScreen;

public class ForceCloseScreen extends Activity {
	Context mContext;
	/**
	 * A boxed Boolean used only as a flag: true for one second after the latest tap on the OK
	 * button.
	 */
	Boolean click = false;
	Handler handler = new Handler();
	/**
	 * Read once from the launch intent in onCreate and passed unchanged to whichever lock screen
	 * is chosen.
	 */
	String packageName, activityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forceclose_layout);
		mContext = ForceCloseScreen.this;

		Button forceCloseBtn = (Button) findViewById(R.id.forceCloseOk);
		TextView forceCloseText = (TextView) findViewById(R.id.forceCloseText);

		packageName = getIntent().getStringExtra("packageName");
		Log.d("check", "packageName" + packageName);
		activityName = getIntent().getStringExtra("activityName");

		final PackageManager packageManager = getPackageManager();
		ApplicationInfo applicationInformation;
		try {
			// A package that cannot be found falls back to the label "???" in the message.
			applicationInformation = packageManager.getApplicationInfo(packageName, 0);
		} catch (final PackageManager.NameNotFoundException e) {
			applicationInformation = null;
		}
		final String applicationName = (String) (applicationInformation != null ? packageManager.getApplicationLabel(applicationInformation) : "???");
		// For example, a package labelled Gallery produces the text "Unfortunately, Gallery Has
		// Stopped."
		forceCloseText.setText("Unfortunately, " + applicationName + " Has Stopped.");

		forceCloseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				click = true;
				Log.d("check", "ForceClose onClick");
				// Each tap cancels the earlier timer and starts a fresh one-second window.
				handler.removeCallbacksAndMessages(null);
				handler.postDelayed(new Runnable() {
					public void run() {
						click = false;
						Log.d("check", "ForceClose postDelayed");
					}

				}, 1000L);
			}
		});

		forceCloseBtn.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				Log.d("check", "scanner onLongClick");
				// A plain tap with no long press leaves the screen open; a long press with no
				// recent tap is consumed and ignored.
				if (click) {
					Toast.makeText(ForceCloseScreen.this, "scan done", Toast.LENGTH_SHORT).show();
					Log.d("check", "ForceClose scan done");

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
	public void onBackPressed() {

		Intent intent = new Intent();
		// Back opens the home screen and finishes this screen instead of revealing the app
		// underneath.
		intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Starts the number lock screen with the blocked activity and package names as extras under
	 * ActivityStartHandler's keys.
	 */
	private void blockActivityNumber(String packageName, String activityName) {
		Intent lockIntent = new Intent(mContext, LockScreen.class);
		lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		lockIntent.putExtra(ActivityStartHandler.BlockedActivityName, activityName).putExtra(ActivityStartHandler.BlockedPackageName, packageName);
		mContext.startActivity(lockIntent);
	}

	/**
	 * Sends the same extras as the number lock to LockPatternScreen, with the
	 * _ActionComparePattern action set.
	 */
	private void blockActivityPattern(String packageName, String activityName) {
		Log.d("Detector", "Blocking: " + packageName);

		Intent i = new Intent(LockPatternScreen._ActionComparePattern, null, mContext, LockPatternScreen.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		i.putExtra(ActivityStartHandler.BlockedActivityName, activityName).putExtra(ActivityStartHandler.BlockedPackageName, packageName);
		mContext.startActivity(i);

	}

}
