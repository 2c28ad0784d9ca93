package com.app.locker.mobilelocker;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The settings the screens write to the default shared preferences, read back in one place.
 */
public class AppLockerPreference {

	private static final String LOCKED_APPS = "locked_apps";
	private static AppLockerPreference instance;
	private SharedPreferences preferences;

	private AppLockerPreference() {
	}

	/** The shared instance, bound to the preferences of the given context's application. */
	public static synchronized AppLockerPreference getInstance(Context context) {
		if (instance == null) {
			instance = new AppLockerPreference();
		}
		instance.preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return instance;
	}

	public boolean isPatternEnabled() {
		return preferences.getBoolean("pattern_enabled", false);
	}

	/** Minutes a passed app stays unlocked; 0 unless the relock policy is on. */
	public int getRelockTimeout() {
		if (!preferences.getBoolean("relock_policy", false))
			return 0;
		return preferences.getInt("relock_timeout", 0);
	}

	public String getmQuestion() {
		return preferences.getString("question", "");
	}

	public String getmAnswer() {
		return preferences.getString("answer", "");
	}

	public String getPassword() {
		return preferences.getString("password", null);
	}

	public void savePassword(String password) {
		preferences.edit().putString("password", password).commit();
	}

	/** Package names of the locked applications. */
	public String[] getApplicationList() {
		return preferences.getStringSet(LOCKED_APPS, new HashSet<String>()).toArray(new String[0]);
	}

	public boolean isApplicationLocked(String packageName) {
		return preferences.getStringSet(LOCKED_APPS, new HashSet<String>()).contains(packageName);
	}

	public void setApplicationLocked(String packageName, boolean locked) {
		Set<String> apps = new HashSet<String>(preferences.getStringSet(LOCKED_APPS, new HashSet<String>()));
		if (locked)
			apps.add(packageName);
		else
			apps.remove(packageName);
		preferences.edit().putStringSet(LOCKED_APPS, apps).commit();
	}
}
