/*
 * Locks Wi-Fi. It reacts only to Wi-Fi state-change broadcasts, and only while the lock service is
 * enabled. When Wi-Fi becomes enabled, a "Wifi verified" flag set by LockScreen.test_passed lets
 * that one enable through and is then cleared. Otherwise Wi-Fi is turned off and the pattern or
 * PIN lock screen opens with "switch enable" 1. The two sides must keep this order: the unlock
 * sets the flag, then enables Wi-Fi, and this receiver then consumes the flag.
 */
package com.app.locker.mobilelocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.app.locker.lockpattern.LockPatternScreen;

public class NetworkChangeReceiver extends BroadcastReceiver {
	
    SharedPreferences preferences;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Log.d("check", "NetworkChangeReceiver onReceive");
        // Other actions delivered to this receiver are ignored.
        if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // A missing state extra reads as disabled, so it causes no lock.
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
            if (preferences.getBoolean("service_enabled", false)){
	            switch (state) {
	                case WifiManager.WIFI_STATE_ENABLED:
	                    // A toast appears on every enable, including ones let through after an
	                    // unlock.
	                    Toast.makeText(context, "WIFI_STATE_ENABLED", Toast.LENGTH_SHORT).show();
	    				Log.d("check", "NetworkChangeReceiver WIFI_STATE_ENABLED");
	                    if (preferences.getBoolean("Wifi verified", false)) {
							preferences.edit().putBoolean("Wifi verified", false).commit();							
	                    } else {
	                    	// setWifiEnabled(false) is called only while the manager still reports
	                    	// Wi-Fi on.
	                    	if (wifiManager.isWifiEnabled()){
	                    		wifiManager.setWifiEnabled(false);
	                    	}
							if (AppLockerPreference.getInstance(context).isPatternEnabled()) {
								Intent lockIntent = new Intent(LockPatternScreen._ActionComparePattern, null,
										context, LockPatternScreen.class);
								// The value 1 selects the Wi-Fi branch in LockScreen.test_passed.
								lockIntent.putExtra("switch enable", 1);
								lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(lockIntent);

							} else {
								Intent lockIntent = new Intent(context, LockScreen.class);
								lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								lockIntent.putExtra("switch enable", 1);
								context.startActivity(lockIntent);
							}
						}                    
	                    break;
	            }
            }
        } 

	}
}
