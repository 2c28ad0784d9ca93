/*
 * Initializes the gueei Binder once per process, before any activity is created.
 */
package com.app.locker.mobilelocker;

import android.app.Application;

import gueei.binding.Binder;

public class AppLockerApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Binder.init(this);
	}
}
