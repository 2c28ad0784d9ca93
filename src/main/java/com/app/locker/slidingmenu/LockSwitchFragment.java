/*
 * Shows four checkboxes that turn locking of Wi-Fi, Bluetooth, mobile data and hotspot on or off.
 * onCreateView restores each box from the default shared preferences, then attaches one shared
 * listener. A user tap saves the new state under that box's key and enables or disables the
 * matching broadcast receiver through the PackageManager, so the receiver's enabled state follows
 * the preference. The host activity builds the view by calling onCreateView directly with the
 * context given to the constructor.
 */
package com.app.locker.slidingmenu;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.app.locker.mobilelocker.BluetoothBroadcastReceiver;
import com.app.locker.mobilelocker.HotspotReceiver;
import com.app.locker.mobilelocker.MobileDataReciever;
import com.app.locker.mobilelocker.NetworkChangeReceiver;
import com.app.locker.mobilelocker.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The lint suppression covers the constructor that takes a Context, which the host uses instead of
 * a no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class LockSwitchFragment extends Fragment {

    /**
     * Context supplied by the host; used for preferences, the PackageManager, component names and
     * toasts.
     */
    Context mContext;

    PackageManager pm;
    CheckBox lockWifi;
    CheckBox lockbluetooth;
    CheckBox lockhotspot;
    CheckBox lockmobileData;
    SharedPreferences preferences;

    public LockSwitchFragment(Context context) {
		super();
		this.mContext = context;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    	
		View view =  inflater.inflate(R.layout.switch_activity, container, false);

		// pm and preferences are set here and used later by the listener, so the listener depends
		// on this method having run.
		pm = mContext.getPackageManager();

		AdView mAdView = (AdView) view.findViewById(R.id.adViewbanner);

		// The banner is optional in the layout; without it no ad is requested.
		if (mAdView != null) {
			// Request an ad
			AdRequest adRequest = new AdRequest.Builder()
	        .build();
			mAdView.loadAd(adRequest);
		}
		
		preferences = PreferenceManager.getDefaultSharedPreferences(mContext);

		lockWifi = (CheckBox) view.findViewById(R.id.lock_wifi);
		lockbluetooth = (CheckBox) view.findViewById(R.id.lock_bluetooth);
		lockmobileData = (CheckBox) view.findViewById(R.id.lock_mobiledata);
		lockhotspot = (CheckBox) view.findViewById(R.id.lock_hotspot);
		// Relies on the host activity having assigned the static footer before it builds this
		// view.
		HorzScrollWithListMenu.mainFooter.setVisibility(View.VISIBLE);
        // Every key defaults to false, so a box with no saved value starts unchecked.
        lockWifi.setChecked(preferences.getBoolean("wifi locked", false));
		lockbluetooth.setChecked(preferences.getBoolean("bluetooth locked",
				false));
		
		lockmobileData.setChecked(preferences.getBoolean("Mobile Data locked",
				false));

		lockhotspot.setChecked(preferences.getBoolean("Hotspot locked",
				false));
		// Listeners are attached after the saved states are restored, so only the user's taps
		// rewrite a preference, switch a receiver and show the toast.
		lockWifi.setOnCheckedChangeListener(checkChangedListner);
		lockbluetooth.setOnCheckedChangeListener(checkChangedListner);
		lockmobileData.setOnCheckedChangeListener(checkChangedListner);
		lockhotspot.setOnCheckedChangeListener(checkChangedListner);
		return view;
	}

	/**
	 * One listener serves all four boxes and tells them apart by view id. Any other id falls to
	 * default and changes nothing.
	 */
	CheckBox.OnCheckedChangeListener checkChangedListner = new CheckBox.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.lock_wifi:
				ComponentName wifiReceiver = new ComponentName(mContext,
						NetworkChangeReceiver.class);
				// commit writes synchronously before the receiver is switched, so the preference
				// is saved first and the receiver state second.
				preferences.edit()
						.putBoolean("wifi locked", lockWifi.isChecked())
						.commit();
				if (lockWifi.isChecked()) {
					// DONT_KILL_APP changes the receiver's state without the system stopping this
					// app.
					pm.setComponentEnabledSetting(wifiReceiver,
							PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
							PackageManager.DONT_KILL_APP);
					Toast.makeText(mContext, "wifi lock activated", Toast.LENGTH_LONG).show();
				} else {
					pm.setComponentEnabledSetting(wifiReceiver,
							PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
							PackageManager.DONT_KILL_APP);
					Toast.makeText(mContext, "wifi lock cancelled", Toast.LENGTH_LONG).show();
				}
				break;
			// Same steps as Wi-Fi, using the "bluetooth locked" key and
			// BluetoothBroadcastReceiver.
			case R.id.lock_bluetooth:
				ComponentName bluetoothReceiver = new ComponentName(mContext,
						BluetoothBroadcastReceiver.class);
				preferences.edit()
						.putBoolean("bluetooth locked",
								lockbluetooth.isChecked()).commit();
				if (lockbluetooth.isChecked()) {
					pm.setComponentEnabledSetting(bluetoothReceiver,
							PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
							PackageManager.DONT_KILL_APP);
					Toast.makeText(mContext, "bluetooth lock activated", Toast.LENGTH_LONG).show();
				} else {
					pm.setComponentEnabledSetting(bluetoothReceiver,
							PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
							PackageManager.DONT_KILL_APP);
					Toast.makeText(mContext, "bluetooth lock cancelled", Toast.LENGTH_LONG).show();
				}
				break;
			// The key "Mobile Data locked" must match the one read in onCreateView exactly, or the
			// box would not restore the saved state.
			case R.id.lock_mobiledata:
				ComponentName mobileDataReceiver = new ComponentName(mContext,
						MobileDataReciever.class);
				preferences
						.edit()
						.putBoolean("Mobile Data locked",
								lockmobileData.isChecked())
						.commit();
				if (lockmobileData.isChecked()) {
					pm.setComponentEnabledSetting(mobileDataReceiver,
							PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
							PackageManager.DONT_KILL_APP);
					Toast.makeText(mContext, "Mobile Data lock activated", Toast.LENGTH_LONG).show();
				} else {
					pm.setComponentEnabledSetting(mobileDataReceiver,
							PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
							PackageManager.DONT_KILL_APP);
					Toast.makeText(mContext, "Mobile Data lock cancelled", Toast.LENGTH_LONG).show();
				}
				break;
			// Same steps for the hotspot, using "Hotspot locked" and HotspotReceiver.
			case R.id.lock_hotspot:
				ComponentName hotspotReceiver = new ComponentName(mContext,
						HotspotReceiver.class);
				preferences.edit()
						.putBoolean("Hotspot locked", lockhotspot.isChecked())
						.commit();
				if (lockhotspot.isChecked()) {
					pm.setComponentEnabledSetting(hotspotReceiver,
							PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
							PackageManager.DONT_KILL_APP);
					Toast.makeText(mContext, "Hotspot lock activated", Toast.LENGTH_LONG).show();
				} else {
					pm.setComponentEnabledSetting(hotspotReceiver,
							PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
							PackageManager.DONT_KILL_APP);
					Toast.makeText(mContext, "Hotspot lock cancelled", Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;
			}

		}
	};
}
