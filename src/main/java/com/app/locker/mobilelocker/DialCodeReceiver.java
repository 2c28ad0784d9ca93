package com.app.locker.mobilelocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Dialling #*12345*# opens the app, the way back in once its launcher icon is hidden; the call
 * itself is cancelled.
 */
public class DialCodeReceiver extends BroadcastReceiver {

	static final String DIAL_CODE = "#*12345*#";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (DIAL_CODE.equals(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER))) {
			setResultData(null);
			context.startActivity(new Intent(context, StartScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
