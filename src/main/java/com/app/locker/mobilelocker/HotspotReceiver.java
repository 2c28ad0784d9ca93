/*
 * Locks the Wi-Fi hotspot. When the lock service is enabled and the hotspot is found enabled, it
 * either lets that one enable through or turns the hotspot off and opens a lock screen. The
 * "Hotspot verified" preference is the hand-off between the two. LockScreen.test_passed sets it to
 * true just before it turns the hotspot back on. This receiver clears it on the next enabled state
 * it sees, so each later enable is locked again.
 */
package com.app.locker.mobilelocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.app.locker.lockpattern.LockPatternScreen;

public class HotspotReceiver extends BroadcastReceiver {

	private WifiAppManager hotspotManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("check", "HotspotReceiver onReceive");
		// A new manager is built on every broadcast, and the field only ever holds the latest one.
		hotspotManager = new WifiAppManager(context);
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (preferences.getBoolean("service_enabled", false)) {
			switch (hotspotManager.getWifiApState()) {
			case WIFI_AP_STATE_ENABLED:
				Log.d("check", "WIFI_HOTSPOT_ENABLED");
				// The pass is one-shot: the flag set by a successful unlock lets this enabled
				// state through, and resetting it means the next enable is locked again.
				if (preferences.getBoolean("Hotspot verified", false)) {
					preferences.edit().putBoolean("Hotspot verified", false)
							.commit();
				} else {
					// The hotspot is switched off, keeping its current configuration, before the
					// lock screen opens. It stays off until the code is entered.
					hotspotManager.setWifiApEnabled(hotspotManager
							.getWifiApConfiguration(), false);
					Log.d("check", "else executed");
					if (AppLockerPreference.getInstance(context)
							.isPatternEnabled()) {
						Intent lockIntent = new Intent(
								LockPatternScreen._ActionComparePattern, null,
								context, LockPatternScreen.class);
						// The value 4 selects the hotspot branch in LockScreen.test_passed.
						lockIntent.putExtra("switch enable", 4);
						// A receiver's context is not an Activity, so the activity must start in a
						// new task.
						lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(lockIntent);
					} else {
						Intent lockIntent = new Intent(context, LockScreen.class);
						lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						lockIntent.putExtra("switch enable", 4);
						context.startActivity(lockIntent);
					}
				}
				break;
			// Other hotspot states need no action.
			default:
				break;
			}
		}

	}
}
