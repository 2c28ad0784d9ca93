/*
 * Callback given the package and activity name of an activity about to start.
 */
package com.app.locker.mobilelocker;

public interface ActivityStartListener {
	public void onActivityStarting(String packageName, String activityName);
}
