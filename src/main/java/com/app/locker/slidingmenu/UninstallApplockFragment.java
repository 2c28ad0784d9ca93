/*
 * Lets the user turn this app's device-administrator status on or off from a single button. The
 * button's background shows the saved ENABLE_APPLOCK_PROTECTION flag. A click checks the live
 * state with DevicePolicyManager: an active admin is removed and an informational dialog is shown,
 * while an inactive one leads to the system activation screen. The result of that screen comes
 * back under ACTIVATION_REQUEST and is only logged.
 */
package com.app.locker.slidingmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.app.locker.lockpattern.AppLockDeviceAdminReceiver;
import com.app.locker.mobilelocker.R;

@SuppressLint("NewApi")
public class UninstallApplockFragment extends Fragment {
	/**
	 * Preference key for a boolean; it is read here with a default of false to choose the button's
	 * background.
	 */
	public static String ENABLE_APPLOCK_PROTECTION = "com.app.locker.mobilelocker.ENABLE_APPLOCK_PROTECTION";
	ComponentName deviceAdmin;
	SharedPreferences preference;
	DevicePolicyManager devicePolicyManager;
	/**
	 * A static field, so the button can be reached from outside the fragment; it is reassigned on
	 * every onCreateView.
	 */
	public static Button uninstallAppCheck;
	/**
	 * Request code for the activation screen, matched in onActivityResult.
	 */
	static final int ACTIVATION_REQUEST = 47;
	/**
	 * Dialog ID passed to onCreateDialog after the admin is removed.
	 */
	private static final int DEACTIVATE_PROTECTION = 1;
	Activity mContext;

	public UninstallApplockFragment(Activity context) {
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		preference = PreferenceManager.getDefaultSharedPreferences(mContext);
		View view = inflater.inflate(R.layout.uninstall_applock_frag,
				container, false);
		devicePolicyManager = (DevicePolicyManager) mContext
				.getSystemService(Context.DEVICE_POLICY_SERVICE);

		TextView uninstallMsg = (TextView) view
				.findViewById(R.id.uninstallAppText);
		HorzScrollWithListMenu.mainFooter.setVisibility(View.VISIBLE);
		uninstallMsg
				.setText("Enabling Advance Protection will enhance Applock protecton by prevent Applocker from getting uninstalled by any uninstaller.\n \n Disabling Advance Protection will reduce Applock protection, then Aplock will get easily uninstalled by any uninstaller.");

		// The same component identifies the receiver in isAdminActive, removeActiveAdmin and the
		// activation intent.
		deviceAdmin = new ComponentName(mContext,
				AppLockDeviceAdminReceiver.class);

		uninstallAppCheck = (Button) view
				.findViewById(R.id.uninstall_app_checkbox);
		// The background follows the saved flag, while the click handler acts on the live admin
		// state.
		if (preference.getBoolean(ENABLE_APPLOCK_PROTECTION, false)) {
			uninstallAppCheck.setBackgroundResource(R.drawable.slideclick);
		} else {
			uninstallAppCheck.setBackgroundResource(R.drawable.slide);
		}

		// Toggle device admin: deactivate if active, otherwise request activation
		uninstallAppCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (devicePolicyManager.isAdminActive(deviceAdmin)) {
					devicePolicyManager.removeActiveAdmin(deviceAdmin);
					onCreateDialog(DEACTIVATE_PROTECTION).show();
				} else {
					activateProtection();

				}
			}
		});
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only ACTIVATION_REQUEST is consumed: OK, canceled and other results are each logged and
		// return without calling super; other codes go to the superclass.
		switch (requestCode) {
		case ACTIVATION_REQUEST:
			if (resultCode == Activity.RESULT_OK) {
				Log.d("check", "Administration enabled!");
			} else if (resultCode == Activity.RESULT_CANCELED) {
				Log.d("check", "Administration cancled!");
			} else {
				Log.d("check", "Administration enable FAILED!");
			}
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds a dialog without a title bar from a layout; for an ID other than
	 * DEACTIVATE_PROTECTION, the layout's own text is shown and the button has no listener.
	 */
	protected Dialog onCreateDialog(int id) {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.uninstallation_dialog);
		TextView message = (TextView) dialog
				.findViewById(R.id.uninstallion_text);
		Button done = (Button) dialog.findViewById(R.id.uninstallion_done);
		switch (id) {
		case DEACTIVATE_PROTECTION:
			message.setText("Deactivation will reduce Applock protection, \n Aplock will now get easily uninstalled by any uninstaller");

			done.setText("OK");
			done.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					return;
				}
			});
			break;

		}
		return dialog;
	}

	/**
	 * Starts the system screen that asks the user to activate the admin component, showing the
	 * given explanation, and waits for its result from the hosting activity under request code 47.
	 */
	void activateProtection() {
		Intent intent = new Intent(
				DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, deviceAdmin);
		intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
				"Activation will enhance Applock protecton by prevent Applocker from getting uninstalled by any uninstaller.");
		mContext.startActivityForResult(intent, ACTIVATION_REQUEST);
	}

}
