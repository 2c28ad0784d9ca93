/*
 * Lets the user hide the app's launcher icon; the screen then tells them to open AppLock by
 * dialing a code. The option is disabled when the device has no phone radio or reports no line
 * number. Toggling the checkbox stores ENABLE_HIDE_APPLOCK and disables or re-enables the
 * LauncherScreen component through the package manager.
 */
package com.app.locker.slidingmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.locker.mobilelocker.R;

@SuppressLint("ValidFragment")
public class HideAppFragment extends Fragment {
	/**
	 * Preference key recording whether the launcher icon is hidden.
	 */
	public static String ENABLE_HIDE_APPLOCK="com.app.locker.mobilelocker.ENABLE_HIDE_APPLOCK";
	Activity mContext;
	
	/**
	 * Host activity used as the context for preferences, telephony and the package manager.
	 */
	public HideAppFragment(Activity context) {
		mContext=context;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final SharedPreferences preference= PreferenceManager.getDefaultSharedPreferences(mContext);
		View view=inflater.inflate(R.layout.hide_app_frag, container, false);
		TextView hideMessag = (TextView) view.findViewById(R.id.hideAppText);
		ImageView dialview = (ImageView) view.findViewById(R.id.dial_view);
		// Unlike the settings and background screens, this screen shows the shared footer.
		HorzScrollWithListMenu.mainFooter.setVisibility(View.VISIBLE);
		final CheckBox hideAppCheck=(CheckBox) view.findViewById(R.id.hideapp_checkbox);
		
		// PHONE_TYPE_NONE means there is no telephony radio, so the option is turned off: the
		// message changes, the dial illustration is removed and the checkbox is disabled.
		if (((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE))
				.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
			hideMessag
			.setText("Hide Applock function is Disabled as your device doesnot have calling facility");
			dialview.setVisibility(View.GONE);
			hideMessag.setPadding(10, 10, 10, 10);
			hideAppCheck.setEnabled(false);
		} else if (((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE))
				.getLine1Number() == null) {
			// A null line number is handled the same way as having no radio.
			hideMessag
			.setText("Hide Applock function is Disabled as your device doesnot have calling facility");
			hideMessag.setPadding(10, 10, 10, 10);
			dialview.setVisibility(View.GONE);
			hideAppCheck.setEnabled(false);
		} else {
			hideMessag.setText("Dial #*12345*# to open AppLock");
		}

		hideMessag.setTextColor(Color.BLACK);
		// Padding is applied again here, so all three branches end with 10 pixels on each side.
		hideMessag.setPadding(10, 10, 10, 10);
		// The box is restored before its listener is attached, so this does not trigger a
		// component change.
		hideAppCheck.setChecked(preference.getBoolean(ENABLE_HIDE_APPLOCK, false));
		hideAppCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The preference is committed before the component change is attempted,
					// whatever that change's outcome.
					preference.edit().putBoolean(ENABLE_HIDE_APPLOCK, hideAppCheck.isChecked()).commit();
					// Names this package's launcher entry activity; disabling it removes the icon
					// from the launcher while the app itself stays installed.
					ComponentName componentToDisable = new ComponentName(
							mContext.getApplicationContext().getPackageName(),
							"com.app.locker.mobilelocker.LauncherScreen");
					if(hideAppCheck.isChecked()){
						Log.d("check", "Icon hidden");
						Toast.makeText(mContext, "Icon hidden", Toast.LENGTH_SHORT).show();
						try {
							// DONT_KILL_APP keeps the running process alive through the change;
							// any exception is printed and otherwise ignored.
							mContext.getPackageManager().setComponentEnabledSetting(componentToDisable,
									PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
						} catch (Exception e) {
							e.printStackTrace();
						}
					
					}else{
						try {
							mContext.getPackageManager().setComponentEnabledSetting(componentToDisable,
									PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
			}
		});
		return view;
	}
	
	
}
