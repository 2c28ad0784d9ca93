/*
 * Checks the switch locks after a first run with password 1234. On menu row 8, checkboxes store a
 * lock flag for each switch and enable or disable the matching broadcast receiver. Turning Wi-Fi
 * or Bluetooth on makes a receiver switch it back off and start a lock screen. lockAndPass drives
 * that round trip for one switch kind: turn it on, broadcast, expect it off and a lock started
 * with the kind as an extra, then pass the lock by keypad or pattern. After that it expects the
 * switch on and a verified flag that the next broadcast consumes. setUp fills the shared fields
 * and enables all four receivers before each test.
 */
package com.app.locker.mobilelocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.app.locker.Screens;
import com.app.locker.lockpattern.LPEncrypter;
import com.app.locker.lockpattern.LockPatternScreen;
import com.app.locker.slidingmenu.HorzScrollWithListMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Switch Lock (issue 7) after the first run, under Robolectric's Wi-Fi and Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class SwitchLockTest {

	/**
	 * Switch kinds as carried in the "switch enable" extra; the mobile-data test passes 3 and 4
	 * and then expects the Mobile Data and Hotspot verified flags.
	 */
	private static final int WIFI = 1, BLUETOOTH = 2;

	private Application app;
	private SharedPreferences prefs;
	private WifiManager wifi;
	private BluetoothAdapter bluetooth;
	private HorzScrollWithListMenu menu;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		menu = Screens.firstRun("1234");
		wifi = app.getSystemService(WifiManager.class);
		bluetooth = BluetoothAdapter.getDefaultAdapter();
		// Each receiver is enabled up front, so the broadcasts in the lock tests reach it and the
		// checkbox test starts from a known enabled state.
		for (Class<?> receiver : new Class<?>[] { NetworkChangeReceiver.class, BluetoothBroadcastReceiver.class,
				MobileDataReciever.class, HotspotReceiver.class }) {
			app.getPackageManager().setComponentEnabledSetting(new ComponentName(app, receiver),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		}
	}

	@Test
	public void switchLockScreenEnablesAndDisablesTheReceivers() {
		View screen = Screens.openMenuRow(menu, 8);
		int[] boxes = { R.id.lock_wifi, R.id.lock_bluetooth, R.id.lock_mobiledata, R.id.lock_hotspot };
		String[] keys = { "wifi locked", "bluetooth locked", "Mobile Data locked", "Hotspot locked" };
		Class<?>[] receivers = { NetworkChangeReceiver.class, BluetoothBroadcastReceiver.class,
				MobileDataReciever.class, HotspotReceiver.class };
		PackageManager pm = app.getPackageManager();
		// The three arrays are parallel: index i pairs a checkbox with its preference key and its
		// receiver. Each box is clicked twice, so it must go from off to on and back again.
		for (int i = 0; i < boxes.length; i++) {
			ComponentName receiver = new ComponentName(app, receivers[i]);
			CheckBox box = (CheckBox) screen.findViewById(boxes[i]);
			box.performClick();
			// The key is used as the assertion message, so a failure names the switch.
			assertTrue(keys[i], prefs.getBoolean(keys[i], false));
			assertEquals(keys[i], PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(receiver));
			box.performClick();
			assertFalse(keys[i], prefs.getBoolean(keys[i], true));
			assertEquals(keys[i], PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(receiver));
		}
	}

	@Test
	public void wifiTurnedOnIsTurnedOffUntilThePasswordIsRight() {
		lockAndPass(WIFI, LockScreen.class, "Wifi verified");
	}

	@Test
	public void bluetoothTurnedOnIsTurnedOffUntilThePasswordIsRight() {
		lockAndPass(BLUETOOTH, LockScreen.class, "Bluettoth verified");
	}

	@Test
	public void patternLockGuardsWifiAndBluetoothWhenChosen() {
		prefs.edit().putBoolean("pattern_enabled", true)
				.putString(LockPatternScreen._ClassName + "_Pattern", new LPEncrypter().encrypt(app, "0125")).commit();
		// Both switches are checked in turn within one test, each against the pattern screen.
		lockAndPass(WIFI, LockPatternScreen.class, "Wifi verified");
		lockAndPass(BLUETOOTH, LockPatternScreen.class, "Bluettoth verified");
	}

	@Test
	public void mobileDataAndHotspotRunWithoutCrashingWhereTheHostRefuses() {
		// The host has no setMobileDataEnabled on ConnectivityManager.mService and no
		// setWifiApEnabled on WifiManager; getWifiApState() answers 0, which is no "enabled".
		shadowOf(app.getSystemService(TelephonyManager.class)).setDataState(TelephonyManager.DATA_CONNECTED);
		wifi.setWifiEnabled(true);
		// Both broadcasts go out with Wi-Fi and mobile data on, and no lock screen may start from
		// them.
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		app.sendBroadcast(new Intent(WifiManager.WIFI_AP_STATE_CHANGED_ACTION));
		Screens.idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		// the refused mobile-data lock leaves a trace
		assertTrue(ShadowLog.getLogsForTag("check").stream().anyMatch(log -> log.throwable != null));

		// Kinds 3 and 4 go straight to LockScreen, because no broadcast started one here. Typing
		// the right password must finish the lock and set that kind's verified flag.
		for (int kind = 3; kind <= 4; kind++) {
			LockScreen lock = Robolectric.buildActivity(LockScreen.class,
					new Intent(app, LockScreen.class).putExtra("switch enable", kind)).setup().get();
			typePassword(lock, "1234");
			assertTrue(lock.isFinishing());
		}
		assertTrue(prefs.getBoolean("Mobile Data verified", false));
		assertTrue(prefs.getBoolean("Hotspot verified", false));
		// the refused hotspot leaves Wi-Fi as it was
		assertTrue(wifi.isWifiEnabled());
	}

	/** Turns the switch on, checks the lock takes it back, passes the lock, and checks it stays on. */
	private void lockAndPass(int kind, Class<? extends Activity> lockClass, String verifiedKey) {
		turnOn(kind);
		assertTrue(isOn(kind));
		broadcastOn(kind);
		// The receiver answers the enabled-state broadcast by turning the switch off before any
		// lock has been passed.
		assertFalse("switch turned back off", isOn(kind));
		Intent lockIntent = Screens.nextStarted(lockClass);
		// A default of 0 makes a missing extra fail against either kind.
		assertEquals(kind, lockIntent.getIntExtra("switch enable", 0));

		Activity lock = Robolectric.buildActivity(lockClass, lockIntent).setup().get();
		// Runs the main looper so that work posted during setup is done before input.
		Screens.idle();
		// A LockScreen is passed with the keypad; any other class given here is taken to be the
		// pattern screen, which is passed by drawing the dots.
		if (lock instanceof LockScreen) {
			typePassword((LockScreen) lock, "1234");
		} else {
			Screens.drawPattern(lock, "0125");
			Screens.idle();
		}
		assertTrue(lock.isFinishing());
		// Passing the lock sets the verified flag for this switch and turns the switch on again.
		assertTrue(prefs.getBoolean(verifiedKey, false));
		assertTrue("switch turned on after the lock", isOn(kind));

		// A second enabled broadcast must find the flag, clear it and leave the switch on without
		// starting another lock, so one pass covers exactly one turn-on.
		broadcastOn(kind);
		assertFalse("flag consumed", prefs.getBoolean(verifiedKey, true));
		assertTrue("switch stays on", isOn(kind));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	private void turnOn(int kind) {
		if (kind == WIFI) {
			wifi.setWifiEnabled(true);
		} else {
			bluetooth.enable();
		}
	}

	private boolean isOn(int kind) {
		// Any kind other than WIFI is read as Bluetooth, so only the two constants may be passed
		// here.
		return kind == WIFI ? wifi.isWifiEnabled() : bluetooth.isEnabled();
	}

	private void broadcastOn(int kind) {
		if (kind == WIFI) {
			app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
					.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		} else {
			app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
					.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		}
		// The broadcast is handled on the main looper, so the looper is run before the caller
		// checks any state.
		Screens.idle();
	}

	/** Presses the keypad buttons showing the digits, as the user would. */
	private static void typePassword(LockScreen lock, String digits) {
		GridView grid = (GridView) lock.findViewById(R.id.number_grid);
		ListAdapter keys = grid.getAdapter();
		// For each digit, the adapter's key views are scanned in order and the first Button
		// showing that digit is clicked. A digit with no matching key is skipped without failing.
		for (char digit : digits.toCharArray()) {
			for (int p = 0; p < keys.getCount(); p++) {
				// Keys come from the adapter, not from the grid's children, so they exist even if
				// the grid has not laid them out.
				View key = keys.getView(p, null, grid);
				if (key instanceof Button && ((Button) key).getText().toString().equals(String.valueOf(digit))) {
					key.performClick();
					break;
				}
			}
		}
		Screens.idle();
	}
}
