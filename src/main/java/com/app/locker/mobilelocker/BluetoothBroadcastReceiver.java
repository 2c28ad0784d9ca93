/*
 * Runs on Bluetooth state broadcasts and reacts only when the "service_enabled" preference is true
 * and the adapter reports STATE_ON. If the one-time "Bluettoth verified" flag is set, it clears
 * the flag and leaves Bluetooth on. Otherwise it turns Bluetooth off and opens the pattern screen
 * or the code lock screen, depending on isPatternEnabled. Every other state is ignored.
 */
package com.app.locker.mobilelocker;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.app.locker.lockpattern.LockPatternScreen;

public class BluetoothBroadcastReceiver extends BroadcastReceiver {

	SharedPreferences preferences;
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		 preferences = PreferenceManager.getDefaultSharedPreferences(context);
		 Log.d("check", "BluetoothBroadcastReceiver onReceive");
		if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
			// A broadcast without the state extra yields ERROR, which matches no case and does
			// nothing.
			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
					BluetoothAdapter.ERROR);
			
			// When the preference is missing it defaults to false, so no locking happens until the
			// service is enabled.
			if (preferences.getBoolean("service_enabled", false)) {
				switch (state) {
				
				//	BluetoothAdapter.STATE_OFF -> It indicates the local Bluetooth adapter is off.
				case BluetoothAdapter.STATE_OFF:
					break;
					
				case BluetoothAdapter.STATE_TURNING_OFF:
					break;
					
					
				case BluetoothAdapter.STATE_ON:
					Toast.makeText(context, "Bluetooth on", Toast.LENGTH_SHORT)
							.show();
					Log.d("check", "BluetoothBroadcastReceiver Bluetooth on");
					if (preferences.getBoolean("Bluettoth verified", false)) { // already verified: consume the flag and keep Bluetooth on
						// commit writes synchronously, so the next STATE_ON broadcast already sees
						// the flag cleared and locks again.
						preferences.edit().putBoolean("Bluettoth verified", false)
								.commit();
					}else{
						if(bt.isEnabled()){
							// disable works asynchronously; the TURNING_OFF and OFF broadcasts it
							// causes fall into the empty cases above.
							bt.disable();
						}
									
											//	start pattern or code
									if (AppLockerPreference.getInstance(context).isPatternEnabled()) {
										// NEW_TASK is set because a receiver's context is not an
										// activity. Both lock screens get the same "switch enable"
										// extra of 2.
										Intent i = new Intent(LockPatternScreen._ActionComparePattern, null, context, LockPatternScreen.class);
										i.putExtra("switch enable", 2);
										i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										context.startActivity(i);


									} else {
										Intent lockIntent = new Intent(context, LockScreen.class);

										lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										lockIntent.putExtra("switch enable", 2);
										context.startActivity(lockIntent);

									}
					}
					break;
				case BluetoothAdapter.STATE_TURNING_ON:
					break;
				default:
					break;
				}
			}
			
		}
	}
}
