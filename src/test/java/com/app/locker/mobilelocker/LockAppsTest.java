/*
 * Robolectric tests for password app locking: locking an app from the menu, the lock screen that
 * appears when that app reaches the top task, the relock timeout after the right password,
 * recovery of a forgotten password, and the cover screens shown before the lock. setUp installs a
 * Mail package with a launcher activity, a label and an icon, and stores the password 1234
 * together with a security question and answer. The helpers fake the top running task and advance
 * the main looper, and they type digits by pressing keys of the lock screen's number grid.
 */
package com.app.locker.mobilelocker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.locker.Screens;
import com.app.locker.slidingmenu.AppLockCoverFragment;
import com.app.locker.slidingmenu.HorzScrollWithListMenu;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Issue 3: a locked app brought to the top is locked until the right password is typed. */
@RunWith(RobolectricTestRunner.class)
public class LockAppsTest {

	/**
	 * Mail is the package being locked; Home is an unlocked package used to move Mail off the top
	 * between checks.
	 */
	static final String MAIL = "com.example.mail", HOME = "com.example.home";
	Application app;
	/**
	 * A distinct icon object, so assertSame can check that the lock screen shows this exact
	 * drawable.
	 */
	ColorDrawable mailIcon = new ColorDrawable(0xFF00FF00);

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = MAIL;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = MAIL;
		info.applicationInfo.nonLocalizedLabel = "Mail";
		pm.installPackage(info);
		pm.setUnbadgedApplicationIcon(MAIL, mailIcon);
		ComponentName main = new ComponentName(MAIL, MAIL + ".Main");
		pm.addActivityIfNotPresent(main);
		// Gives Mail's main activity a MAIN and LAUNCHER filter, as an app listed on a home screen
		// has.
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		// The password, question and answer that the lock and recovery screens check in these
		// tests.
		prefs().edit().putString("password", "1234").putString("question", "Pet?").putString("answer", "Rex").commit();
	}

	@Test
	public void lockedAppOnTopBringsUpLockScreen() {
		HorzScrollWithListMenu menu = Robolectric.buildActivity(HorzScrollWithListMenu.class).setup().get();
		// Row 0 opens the application list; the loop finds Mail by its label instead of a fixed
		// position and clicks its lock button.
		ListView list = (ListView) Screens.openMenuRow(menu, 0).findViewById(R.id.application_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if ("Mail".equals(((TextView) row.findViewById(R.id.app_name)).getText().toString()))
				row.findViewById(R.id.app_lock).performClick();
		}
		// Only Mail ends up in the locked list.
		assertArrayEquals(new String[] { MAIL }, AppLockerPreference.getInstance(app).getApplicationList());

		Robolectric.buildService(DetectorService.class).create();
		// Home on top starts nothing; Mail on top starts the lock screen with Mail's label and
		// icon.
		top(HOME, HOME + ".Launcher");
		assertNull(shadowOf(app).getNextStartedActivity());
		top(MAIL, MAIL + ".Main");
		LockScreen lock = Screens.startNext(LockScreen.class);
		assertEquals("Mail", ((TextView) lock.findViewById(R.id.app_name)).getText().toString());
		assertSame(mailIcon, lock.findViewById(R.id.app_icon).getBackground());

		// The app's own menu reaching the top also opens a lock screen, with this app's own
		// package as the blocked one.
		top(app.getPackageName(), HorzScrollWithListMenu.class.getName());
		assertEquals(app.getPackageName(),
				Screens.nextStarted(LockScreen.class).getStringExtra(ActivityStartHandler.BlockedPackageName));
	}

	@Test
	public void rightPasswordLetsAppRunUntilRelockTimeout() throws Exception {
		// Relock timeout of 1; the one-minute advance of the looper further down is what passes
		// it.
		prefs().edit().putBoolean("relock_policy", true).putInt("relock_timeout", 1).commit();
		LockScreen lock = lockMail();
		// a pass sent by another app lets nothing through
		app.createPackageContext(MAIL, 0).sendBroadcast(new Intent(ActivityStartHandler.ACTION_APPLICATION_PASSED)
				.putExtra(ActivityStartHandler.EXTRA_PACKAGE_NAME, MAIL));
		// The lock still appears, so the broadcast sent from Mail's context let nothing through.
		top(HOME, HOME + ".Launcher");
		top(MAIL, MAIL + ".Main");
		Screens.nextStarted(LockScreen.class);
		TextView box = (TextView) lock.findViewById(R.id.text_view);
		// Wrong digits show in the box; pressing position 11 checks them, clears the box and shows
		// the denial message.
		type(lock, "90");
		assertEquals("90", box.getText().toString());
		press(lock, 11);
		assertEquals("Access Denied \n Enter correct Password",
				((TextView) lock.findViewById(R.id.lock_message)).getText().toString());
		assertEquals("", box.getText().toString());
		assertFalse(lock.isFinishing());

		// Four right digits finish the lock screen without position 11 being pressed.
		type(lock, "1234");
		assertTrue(lock.isFinishing());
		// After the pass, the lock screen itself on top, Mail again, and Mail after Home start
		// nothing while the timeout runs.
		top(app.getPackageName(), ".LockScreen");
		top(MAIL, MAIL + ".Main");
		top(HOME, HOME + ".Launcher");
		top(MAIL, MAIL + ".Main");
		assertNull(shadowOf(app).getNextStartedActivity());

		// One minute of looper time passes the relock timeout, so the next return to Mail locks it
		// again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		top(HOME, HOME + ".Launcher");
		top(MAIL, MAIL + ".Main");
		Screens.nextStarted(LockScreen.class);
	}

	@Test
	public void forgotPasswordAsksQuestionThenChangesPassword() {
		LockScreen lock = lockMail();
		// On this lock screen, Forgot shows the recovery question as a dialog rather than as a new
		// activity.
		lock.findViewById(R.id.forgot_pasword).performClick();
		Dialog recovery = ShadowDialog.getLatestDialog();
		assertEquals("Pet?", ((TextView) recovery.findViewById(R.id.recovery_question)).getText().toString());
		((EditText) recovery.findViewById(R.id.recovery_answer)).setText("Cat");
		// A wrong answer shows a denial toast and closes the dialog.
		recovery.findViewById(R.id.roverydone).performClick();
		assertEquals("Access Denied", ShadowToast.getTextOfLatestToast());
		assertFalse(recovery.isShowing());

		// The same recovery dialog object is shown again; the lowercase "rex" passes, so the
		// answer check ignores case.
		lock.findViewById(R.id.forgot_pasword).performClick();
		((EditText) recovery.findViewById(R.id.recovery_answer)).setText("rex");
		recovery.findViewById(R.id.roverydone).performClick();
		assertEquals("Access Granted", ShadowToast.getTextOfLatestToast());
		// A right answer opens a separate change-password dialog, and the lock then accepts the
		// new password.
		Dialog change = ShadowDialog.getLatestDialog();
		assertNotSame(recovery, change);
		((EditText) change.findViewById(R.id.change_pasword)).setText("5678");
		((EditText) change.findViewById(R.id.verify_pasword)).setText("5678");
		change.findViewById(R.id.changedone).performClick();
		assertEquals("Your Pasword Has Been Saved", ShadowToast.getTextOfLatestToast());

		type(lock, "5678");
		assertTrue(lock.isFinishing());
	}

	@Test
	public void coverComesFirstAndClickThenLongPressOpensLock() {
		Robolectric.buildService(DetectorService.class).create();
		AppLockerPreference.getInstance(app).setApplicationLocked(MAIL, true);
		// Cover values 1 and 2 select ForceCloseScreen and FingureScanScreen; the index cover - 1
		// picks the matching class and button.
		Class<?>[] covers = { ForceCloseScreen.class, FingureScanScreen.class };
		int[] buttons = { R.id.forceCloseOk, R.id.fingureScanview };
		for (int cover = 1; cover <= 2; cover++) {
			prefs().edit().putInt(AppLockCoverFragment.COVER_SELECTED, cover).commit();
			top(HOME, HOME + ".Launcher");
			top(MAIL, MAIL + ".Main");
			Activity screen = Screens.startNext(covers[cover - 1].asSubclass(Activity.class));
			// the cover on top is not taken for a screen of this app to lock
			top(app.getPackageName(), covers[cover - 1].getName());
			View button = screen.findViewById(buttons[cover - 1]);
			// A long press alone, or one made 1.1 seconds after a click, opens nothing; a click
			// followed at once by a long press opens the lock for Mail and finishes the cover.
			button.performLongClick();
			button.performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
			button.performLongClick();
			assertNull(shadowOf(app).getNextStartedActivity());

			button.performClick();
			button.performLongClick();
			assertEquals(MAIL, Screens.nextStarted(LockScreen.class).getStringExtra(ActivityStartHandler.BlockedPackageName));
			assertTrue(screen.isFinishing());
		}
	}

	/** Locks Mail, runs the service and brings Mail to the top; returns the lock screen it opened. */
	private LockScreen lockMail() {
		AppLockerPreference.getInstance(app).setApplicationLocked(MAIL, true);
		Robolectric.buildService(DetectorService.class).create();
		top(MAIL, MAIL + ".Main");
		return Screens.startNext(LockScreen.class);
	}

	/** Makes the given activity the top task and lets the service poll it. */
	private void top(String pkg, String cls) {
		// The single task replaces the list, so the given activity is the only one and is on top.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, cls);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/**
	 * Maps digits to grid positions: 1 to 9 go to keys 0 to 8 and 0 goes to key 10, so "1234"
	 * presses keys 0, 1, 2 and 3.
	 */
	private static void type(LockScreen lock, String digits) {
		for (char c : digits.toCharArray())
			press(lock, c == '0' ? 10 : c - '1');
	}

	/** Presses a key that, as the grid does, was made from a recycled key of another position. */
	private static void press(LockScreen lock, int key) {
		GridView grid = (GridView) lock.findViewById(R.id.number_grid);
		// The key's view is built from the view of position (key + 1) % 12, for example key 11
		// from key 0, so a recycled view must still get the click handling of its new position.
		grid.getAdapter().getView(key, grid.getAdapter().getView((key + 1) % 12, null, grid), grid).performClick();
	}

	/**
	 * The default shared preferences, where setUp and the tests store the password, the question,
	 * the answer and the relock settings.
	 */
	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}
}
