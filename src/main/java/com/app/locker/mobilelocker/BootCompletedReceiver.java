package com.app.locker.mobilelocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * Starts the lock after boot when "auto start after boot" is set in Lock Settings.
 */
public class BootCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
				&& PreferenceManager.getDefaultSharedPreferences(context).getBoolean("start_service_after_boot", false)) {
			context.startService(new Intent(context, DetectorService.class));
		}
	}
}
