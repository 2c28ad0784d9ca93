/*
 * Reacts to the app's device admin being turned on or off by saving the new state as a boolean
 * under UninstallApplockFragment.ENABLE_APPLOCK_PROTECTION in the default shared preferences and
 * swapping the background of that fragment's static uninstallAppCheck view to match. onEnabled
 * writes true with the slideclick drawable and onDisabled writes false with the slide drawable,
 * while onReceive and onDisableRequested just pass through to the framework.
 */
package com.app.locker.lockpattern;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.app.locker.mobilelocker.R;
import com.app.locker.slidingmenu.UninstallApplockFragment;

public class AppLockDeviceAdminReceiver extends DeviceAdminReceiver {

	/**
	 * Fetched again from the given context in each enable or disable callback, so nothing is
	 * carried between them.
	 */
	SharedPreferences preference ;

	@Override
	public CharSequence onDisableRequested(Context context, Intent intent) {
		Log.d("check", "AppLockDeviceAdminReceiver onDisableRequested");
		return super.onDisableRequested(context, intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

	@Override
	public void onDisabled(Context context, Intent intent) {
		super.onDisabled(context, intent);
		Log.d("check", "AppLockDeviceAdminReceiver onDisabled");
		preference = PreferenceManager.getDefaultSharedPreferences(context);
		preference.edit().putBoolean(UninstallApplockFragment.ENABLE_APPLOCK_PROTECTION, false).commit();
		UninstallApplockFragment.uninstallAppCheck.setBackgroundResource(R.drawable.slide);
	}

	@Override
	public void onEnabled(Context context, Intent intent) {
		super.onEnabled(context, intent);
		Log.d("check", "AppLockDeviceAdminReceiver onEnabled");
		preference = PreferenceManager.getDefaultSharedPreferences(context);
		preference.edit().putBoolean(UninstallApplockFragment.ENABLE_APPLOCK_PROTECTION, true).commit();
		UninstallApplockFragment.uninstallAppCheck.setBackgroundResource(R.drawable.slideclick);
	}


}
