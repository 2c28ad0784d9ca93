/*
 * Shows a fake "Applock has stopped" dialog and applies it as the lock cover when its Ok button is
 * clicked and then long-pressed within one second. The click listener sets click and posts a
 * one-second reset on handler, first cancelling any earlier reset, and the long-press listener
 * checks the flag, stores 1 under AppLockCoverFragment.COVER_SELECTED, refreshes the static cover
 * adapter when it exists and finishes.
 */
package com.app.locker.lockpattern;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.app.locker.mobilelocker.R;
import com.app.locker.slidingmenu.AppLockCoverFragment;

public class ForceCloseTest extends Activity {

	Context mContext;

	/**
	 * A boxed Boolean that starts false, so a long press before any click leaves the cover
	 * unchanged.
	 */
	Boolean click = false;

	Handler handler = new Handler();

	/**
	 * Read from the launching intent's "packageName" and "activityName" extras and null when an
	 * extra is absent, and here only packageName is logged.
	 */
	String packageName, activityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forceclose_layout);
		mContext = this;

		final Button forceCloseBtn = (Button) findViewById(R.id.forceCloseOk);
		TextView forceCloseText = (TextView) findViewById(R.id.forceCloseText);
		packageName = getIntent().getStringExtra("packageName");

		Log.d("check", "packageName" + packageName);

		activityName = getIntent().getStringExtra("activityName");

		forceCloseText.setText("Unfortunately, Applock Has Stopped.");

		TextView forceCloseHelp = (TextView) findViewById(R.id.forceCloseHelp);
		forceCloseHelp
				.setText("How To Use? \n Click and then LongPress Ok Button. \n Lets try and Apply the cover");
		forceCloseHelp.setTextColor(Color.WHITE);

		forceCloseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				click = true;

				Log.d("check", "ForceClose onClick");

				handler.removeCallbacksAndMessages(null);
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						click = false;
						Log.d("check", "ForceClose postDelayed");
					}
				}, 1000);
			}
		});

		forceCloseBtn.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				Log.d("check", "scanner onLongClick");
				// the cover is applied only when a click came just before the long press
				if (click) {
					Toast.makeText(ForceCloseTest.this, "scan done",
							Toast.LENGTH_SHORT).show();
					Log.d("check", "ForceClose applied");

					SharedPreferences preferences = PreferenceManager
							.getDefaultSharedPreferences(mContext);
					preferences.edit()
							.putInt(AppLockCoverFragment.COVER_SELECTED, 1)
							.commit();

					if (AppLockCoverFragment.adapter != null) {
						AppLockCoverFragment.adapter.notifyDataSetChanged();
					}

					finish();
				}
				// Returning true consumes the long press so the button's click does not also fire
				// when the finger lifts.
				return true;
			}
		});

	}

}
