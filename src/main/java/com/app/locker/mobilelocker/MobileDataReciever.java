/*
 * Locks mobile data. When the lock service is enabled and telephony reports data connected, it
 * either consumes the one-shot "Mobile Data verified" flag or switches data off and opens the
 * pattern or PIN lock screen. The hidden setMobileDataEnabled method is reached by reflection
 * through ConnectivityManager's private mService field. LockScreen.test_passed sets the flag
 * before it turns data back on. This receiver clears it on the next connected state, so each later
 * connection is locked again. Any reflection or invocation failure ends the whole handler with
 * only a log entry.
 */
package com.app.locker.mobilelocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.app.locker.lockpattern.LockPatternScreen;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MobileDataReciever extends BroadcastReceiver {

	SharedPreferences preferences;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("check", "MobileDataReciever onReceive");
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// The reflective lookup runs before any state check, so a failure skips locking entirely.
		try {
			ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			Class<?> conmanClass = Class.forName(conman.getClass().getName());
			Field iConnectivityManagerField = conmanClass.getDeclaredField("mService");
			iConnectivityManagerField.setAccessible(true);
			Object iConnectivityManager = iConnectivityManagerField.get(conman);
			Class<?> iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
			Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);

			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (preferences.getBoolean("service_enabled", false)){
				// Only DATA_CONNECTED is acted on; other data states fall through the switch with
				// no effect.
				switch (telephony.getDataState()) {
				case TelephonyManager.DATA_CONNECTED:
					Log.d("check", "DATA_CONNECTED");
					Log.d("check","Mobile Data verified"+preferences.getBoolean("Mobile Data verified", false));
					// A successful unlock leaves the flag true, so this connection is let through
					// once and the flag is reset so the next one locks.
					if (preferences.getBoolean("Mobile Data verified", false)) {
						preferences.edit().putBoolean("Mobile Data verified",
								false).commit();
					} else {
						// Data is switched off before the lock screen opens, so it stays off until
						// the code is entered.
						setMobileDataEnabledMethod.invoke(iConnectivityManager,
								false);
						Log.d("check", "else executed");
						if (AppLockerPreference.getInstance(context)
								.isPatternEnabled()) {
							Intent lockIntent = new Intent(
									LockPatternScreen._ActionComparePattern, null,
									context, LockPatternScreen.class);
							// The value 3 selects the mobile data branch in
							// LockScreen.test_passed.
							lockIntent.putExtra("switch enable", 3);
							lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(lockIntent);

						} else {
							Intent lockIntent = new Intent(context, LockScreen.class);
							lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							lockIntent.putExtra("switch enable", 3);
							context.startActivity(lockIntent);
						}
					}
					break;

				}
			}
		} catch (Exception e) {
			Log.d("check", "mobile data not locked", e);
		}
	}

}
