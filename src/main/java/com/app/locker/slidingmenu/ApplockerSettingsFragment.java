/*
 * Shows the app-lock settings screen and writes each change straight to the default shared
 * preferences. onCreateView binds the widgets and builds the two status notifications through
 * manageNotification. It then sets the checkboxes from stored values. The listeners are attached
 * before setChecked runs, so any stored value that differs from the layout's initial state fires
 * onCheckedlistener, which commits it again; for the enable box, that also starts or stops
 * DetectorService. Both listeners share one editor, pref_editor, and commit after every write.
 * Turning the lock off greys out the auto-start box and, when the quick-lock switcher is on, swaps
 * the notification to the stopped text.
 */
package com.app.locker.slidingmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.app.locker.mobilelocker.AppLockerPreference;
import com.app.locker.mobilelocker.DetectorService;
import com.app.locker.mobilelocker.R;
import com.app.locker.mobilelocker.StartScreen;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The lint check for fragments without a default constructor is suppressed, since the host
 * Activity arrives through the constructor.
 */
@SuppressLint("ValidFragment")
public class ApplockerSettingsFragment extends Fragment {

	Button relockTimeOut, save;
	CheckBox enableAppLock,autoStartService,quickLockSwitcher,relockPolicy;
	/**
	 * Set in onCreateView; every listener below writes through these, so they need the view to
	 * have been created first.
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor pref_editor;
	/**
	 * Host activity from the constructor; used as the context for preferences, services,
	 * notifications, dialogs and toasts.
	 */
	Activity mContext;
	EditText question, answer;
	public ApplockerSettingsFragment(Activity context) {

		mContext=context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Log.d("pattern", "onCreate MainActivity");
		View view=inflater.inflate(R.layout.applock_settings,container,false);
		AdView adView = (AdView) view.findViewById(R.id.adViewbanner);
		if (adView != null) {
			// Requests device data
			AdRequest adRequest = new AdRequest.Builder()
					.build();

			// Start loading the ad in the background.
			adView.loadAd(adRequest);
		}
		
		
		relockTimeOut = (Button) view.findViewById(R.id.relock_timeout);
		enableAppLock=(CheckBox) view.findViewById(R.id.enable_applock);
		autoStartService=(CheckBox) view.findViewById(R.id.auto_start_service);
		quickLockSwitcher=(CheckBox) view.findViewById(R.id.quick_lock_switcher);
		relockPolicy=(CheckBox) view.findViewById(R.id.relock_policy);
		question=(EditText) view.findViewById(R.id.edit_question);
		answer=(EditText) view.findViewById(R.id.edit_answer);
		save=(Button) view.findViewById(R.id.dialogupdate);
		// Hides the shared footer of HorzScrollWithListMenu but keeps its space in the layout.
		HorzScrollWithListMenu.mainFooter.setVisibility(View.INVISIBLE);
		// set click listeners
		enableAppLock.setOnCheckedChangeListener(onCheckedlistener);
		autoStartService.setOnCheckedChangeListener(onCheckedlistener);
		quickLockSwitcher.setOnCheckedChangeListener(onCheckedlistener);
		relockPolicy.setOnCheckedChangeListener(onCheckedlistener);
		relockTimeOut.setOnClickListener(buttonClickListner);
		save.setOnClickListener(buttonClickListner);
		// The hints come from AppLockerPreference, not from the shared preferences read below.
		question.setHint(AppLockerPreference.getInstance(mContext).getmQuestion());
		answer.setHint(AppLockerPreference.getInstance(mContext).getmAnswer());
		// get data from shared preferences and set ui accordingly
		preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		pref_editor = preferences.edit();
		// Must run before the setChecked calls, because restoring a stored value can fire
		// onCheckedlistener, which calls mNM.notify and needs mNM and both notifications built.
		manageNotification();
		// Defaults differ by key: the lock counts as enabled when nothing is stored, while the
		// other three count as off.
		enableAppLock.setChecked(preferences.getBoolean("service_enabled",true));
		autoStartService.setChecked(preferences.getBoolean("start_service_after_boot", false));
		quickLockSwitcher.setChecked(preferences.getBoolean("notification", false));
		relockPolicy.setChecked(preferences.getBoolean("relock_policy", false));
		return view;
	}

	/** called on create to initialize the notification classes and intents . */
	NotificationManager mNM;
	/**
	 * One id serves both notifications, so posting one replaces the other in place instead of
	 * stacking.
	 */
	int notif_id = 1;
	Notification notify_disable, notify_enable;
	PendingIntent contentIntent;
	CharSequence text_stop, text_run;

	void manageNotification() {
		mNM = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent notificationIntent = new Intent(mContext, StartScreen.class);
		// Tapping either notification opens StartScreen; the request code and flags are both 0.
		contentIntent = PendingIntent.getActivity(mContext, 0,notificationIntent, 0);

		text_stop = mContext.getText(R.string.service_stopped);
		notify_disable = new Notification.Builder(mContext).setSmallIcon(R.drawable.icon).setTicker(text_stop)
				.setContentTitle(text_stop).setContentText(text_stop).setContentIntent(contentIntent).build();
		// Ongoing plus no-clear keeps the notification from being swiped away or removed by
		// clear-all.
		notify_disable.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

		text_run = mContext.getText(R.string.service_running);
		notify_enable = new Notification.Builder(mContext).setSmallIcon(R.drawable.icon).setTicker(text_run)
				.setContentTitle(text_run).setContentText(text_run).setContentIntent(contentIntent).build();
		notify_enable.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
	}

	CompoundButton.OnCheckedChangeListener onCheckedlistener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			switch(buttonView.getId()){
			case R.id.enable_applock:
				// The value is read from the checkbox, which already holds the new state, and it
				// is stored before the service is started or stopped.
				pref_editor.putBoolean("service_enabled",enableAppLock.isChecked());
				pref_editor.commit();

				// start and stop service accordingly
				Intent service = new Intent(mContext,DetectorService.class);
				if (enableAppLock.isChecked()) {
					// Auto-start is greyed out while the lock is off; its stored value is left as
					// it was.
					autoStartService.setEnabled(true);
					// The status notification is refreshed only while the quick-lock switcher is
					// on.
					if (preferences.getBoolean("notification", false))
						mNM.notify(notif_id, notify_enable);

					mContext.startService(service);
				} else {
					autoStartService.setEnabled(false);
					if (preferences.getBoolean("notification", false))
						mNM.notify(notif_id, notify_disable);
					mContext.stopService(service);
				}
				break;
			case R.id.quick_lock_switcher:
				pref_editor.putBoolean("notification", quickLockSwitcher.isChecked());
				pref_editor.commit();
				// When the switcher is turned on, the stored service state picks the running or
				// stopped text; turning it off removes the notification.
				if (quickLockSwitcher.isChecked()) {

					if (preferences.getBoolean("service_enabled", false))
						mNM.notify(notif_id, notify_enable);
					else
						mNM.notify(notif_id, notify_disable);
				} else
					mNM.cancel(notif_id);
				break;
			case R.id.auto_start_service:
				pref_editor.putBoolean("start_service_after_boot",
					autoStartService.isChecked());
			pref_editor.commit();
				break;
			case R.id.relock_policy:
				pref_editor.putBoolean("relock_policy",relockPolicy.isChecked());
				pref_editor.commit();
				break;
			}


		}
	};

	View.OnClickListener buttonClickListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.relock_timeout:
				showRelockTimeout();
				break;

			case R.id.dialogupdate:
				// An empty field keeps the stored value, which its hint shows.
				if (question.length() > 0)
					pref_editor.putString("question", question.getText()
							.toString());
				if (answer.length() > 0)
					pref_editor.putString("answer", answer.getText().toString());
				pref_editor.commit();
					Toast.makeText(mContext, "Recovery Question is Saved",
							Toast.LENGTH_SHORT).show();

				break;
			default:
				break;

			}
		}
	};
	/** show relock timeout dialog */
	void showRelockTimeout() {

		// Single-choice dialog listing the relock timeouts, with the stored one pre-checked.
		final AlertDialog.Builder builderSingle = new AlertDialog.Builder(
				mContext);
		builderSingle.setTitle("Relock Timeout");

		final String array_values[] = mContext.getResources().getStringArray(
				R.array.relock_timeout_values);
		// Stays -1, which leaves every item unchecked, when the stored timeout (or the -1 default
		// when none is stored) matches no entry. If the stored value equals the entry at index 2,
		// position becomes 2 and that item shows as checked.
		int position = -1;
		for (int i = 0; i < array_values.length; i++) {
			// relock_timeout_values and relock_timeout_entries are used as parallel arrays: the
			// label at index i stands for the number at index i.
			if (preferences.getInt("relock_timeout", -1) == Integer
					.parseInt(array_values[i])) {
				position = i;
				break;
			}
		}
		builderSingle.setSingleChoiceItems(R.array.relock_timeout_entries,
				position, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int position) {
						// The choice is saved on every tap; the dialog has no OK button, only
						// cancel.
						int value = Integer.parseInt(array_values[position]);
						pref_editor.putInt("relock_timeout", value);
						pref_editor.commit();
					}

				});
		builderSingle.setNegativeButton("cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builderSingle.show();
	}
}
