package com.app.locker.mobilelocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Starts the lock after boot when "auto start after boot" is set in Lock Settings and the lock is
 * on there.
 */
public class BootCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
				&& preferences.getBoolean("start_service_after_boot", false)
				&& preferences.getBoolean("service_enabled", true)) {
			context.startService(new Intent(context, DetectorService.class));
		}
	}
}
