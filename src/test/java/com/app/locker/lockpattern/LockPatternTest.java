/*
 * Robolectric tests for the pattern lock: creating a pattern from the menu, being asked for it
 * when a locked app reaches the top task, recovering it through the security question, and the
 * rules for the encrypter class and the dialog theme. The tests read and write the default shared
 * preferences directly. They draw patterns as real touch sequences and fake the top running task,
 * then advance the main looper. A pattern is a string of cell digits 0 to 8 and is stored only as
 * an LPEncrypter digest.
 */
package com.app.locker.lockpattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.locker.Screens;
import com.app.locker.mobilelocker.AppLockerPreference;
import com.app.locker.mobilelocker.DetectorService;
import com.app.locker.mobilelocker.R;
import com.app.locker.slidingmenu.HorzScrollWithListMenu;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockPatternTest {

	/**
	 * Prefix of the screen's preference and extra keys used here, as in KEY + "_Pattern".
	 */
	private static final String KEY = LockPatternScreen._ClassName;
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	@Test
	public void createFromLockTypes() {
		HorzScrollWithListMenu menu = Robolectric.buildActivity(HorzScrollWithListMenu.class).setup().get();
		// Row 2 opens the pane that holds the pattern radio button and the seek bar for the
		// minimum number of wired dots, which is set to 4 here.
		View content = Screens.openMenuRow(menu, 2);
		((SeekBar) content.findViewById(R.id.seek_bar_min_wired_dots)).setProgress(4);
		content.findViewById(R.id.patternRadio).performClick();
		assertTrue(prefs.getBoolean("pattern_enabled", false));

		// Choosing the pattern radio button both sets pattern_enabled and starts the create
		// screen.
		LockPatternScreen create = Screens.startNext(LockPatternScreen.class);
		assertFalse(create.findViewById(R.id.pattern_cancel).isEnabled());
		create.onBackPressed();
		assertFalse("Back leaves a create screen whose Cancel is disabled", create.isFinishing());
		Screens.drawPattern(create, "012");
		assertTrue(message(create).contains("at least 4"));
		// After the 3-cell draw fails the minimum of 4, 0125 is a first draw and 0124 a
		// confirmation that does not match. The next 0125 then starts over as a first draw, so
		// only the second 0125 finishes.
		Screens.drawPattern(create, "0125");
		Screens.drawPattern(create, "0124");
		assertTrue(message(create).contains("do not match"));
		Screens.drawPattern(create, "0125");
		assertFalse(create.isFinishing());
		Screens.drawPattern(create, "0125");

		// What is stored is the digest, not the raw cell string, and the same digest comes back in
		// the result intent.
		String digest = new LPEncrypter().encrypt(app, "0125");
		assertNotEquals("0125", digest);
		assertEquals(digest, prefs.getString(KEY + "_Pattern", null));
		assertTrue(create.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
		assertEquals(digest, shadowOf(create).getResultIntent().getStringExtra(KEY + "_Pattern"));
	}

	@Test
	public void lockedAppAsksForPattern() {
		savePattern("0246");
		// With MaxRetry at 2, the second wrong draw on the bank's compare screen ends it.
		prefs.edit().putBoolean("pattern_enabled", true).putInt(KEY + "_MaxRetry", 2).commit();
		AppLockerPreference.getInstance(app).setApplicationLocked("com.example.mail", true);
		AppLockerPreference.getInstance(app).setApplicationLocked("com.example.bank", true);
		Robolectric.buildService(DetectorService.class).create();
		Screens.idle();

		// Mail reaching the top makes the service start the compare screen with the compare
		// action.
		bringToFront("com.example.mail", ".Inbox");
		LockPatternScreen compare = Screens.startNext(LockPatternScreen.class);
		assertEquals(LockPatternScreen._ActionComparePattern, compare.getIntent().getAction());
		Screens.drawPattern(compare, "0123");
		assertTrue(message(compare).startsWith("Wrong pattern"));
		assertFalse(compare.isFinishing());
		Screens.drawPattern(compare, "0246");
		assertTrue(compare.isFinishing());
		Screens.idle();
		// the pass reached ActivityStartHandler: the app's next screen is not locked again
		bringToFront("com.example.mail", ".Message");
		assertNull(shadowOf(app).getNextStartedActivity());

		// Bank is locked separately, so the pass given for Mail does not cover it.
		bringToFront("com.example.bank", ".Main");
		compare = Screens.startNext(LockPatternScreen.class);
		Screens.drawPattern(compare, "0123");
		// Two wrong draws reach MaxRetry: the screen finishes with result code 2 and a retry count
		// of 2, and the home screen is started.
		Screens.drawPattern(compare, "0124");
		assertTrue(compare.isFinishing());
		assertEquals(2, shadowOf(compare).getResultCode());
		assertEquals(2, shadowOf(compare).getResultIntent().getIntExtra(KEY + "_ExtraRetryCount", 0));
		assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void forgotPatternAnswerOpensCreate() {
		savePattern("0246");
		prefs.edit().putBoolean("pattern_enabled", true).putString("question", "First pet?")
				.putString("answer", "Rex").commit();
		AppLockerPreference.getInstance(app).setApplicationLocked("com.example.mail", true);
		Robolectric.buildService(DetectorService.class).create();
		bringToFront("com.example.mail", ".Inbox");
		LockPatternScreen compare = Screens.startNext(LockPatternScreen.class);

		compare.findViewById(R.id.pattern_forgot).performClick();
		// Forgot opens SecurityDialog as an activity of its own.
		SecurityDialog dialog = Screens.startNext(SecurityDialog.class);
		// the question on top is not covered by a lock for this app
		bringToFront(app.getPackageName(), SecurityDialog.class.getName());
		assertEquals("First pet?", ((TextView) dialog.findViewById(R.id.recovery_question)).getText().toString());
		// A wrong answer shows "Access Denied" and starts nothing.
		answer(dialog, "Tom");
		assertEquals("Access Denied", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		compare.findViewById(R.id.pattern_forgot).performClick();
		// The lowercase "rex" is accepted against the stored "Rex", so the answer check ignores
		// case.
		answer(Screens.startNext(SecurityDialog.class), "rex");
		assertEquals("Access Granted", ShadowToast.getTextOfLatestToast());
		LockPatternScreen create = Screens.startNext(LockPatternScreen.class);
		assertEquals(LockPatternScreen._ActionCreatePattern, create.getIntent().getAction());
		Screens.drawPattern(create, "8765");
		Screens.drawPattern(create, "8765");
		// Recovery leads to the create action, and the new pattern replaces the stored digest.
		assertEquals(new LPEncrypter().encrypt(app, "8765"), prefs.getString(KEY + "_Pattern", null));
	}

	@Test
	public void encrypterAndDialogThemeRules() {
		// Naming String as the encrypter class makes setup throw InvalidEncrypterException,
		// because String is not an IEncrypter.
		Intent intent = new Intent(LockPatternScreen._ActionCreatePattern, null, app, LockPatternScreen.class)
				.putExtra(KEY + "_EncrypterClass", String.class);
		try {
			Robolectric.buildActivity(LockPatternScreen.class, intent).setup();
			throw new AssertionError("a non-IEncrypter class was accepted");
		} catch (InvalidEncrypterException expected) {
		}

		// With pattern_dialog set and no encrypter extra, the screen opens in a floating dialog
		// window.
		prefs.edit().putBoolean("pattern_dialog", true).commit();
		intent.removeExtra(KEY + "_EncrypterClass");
		assertTrue(Robolectric.buildActivity(LockPatternScreen.class, intent).setup().get()
				.getWindow().isFloating());
	}

	/**
	 * Stores the digest under KEY_Pattern, the way the create screen saves it.
	 */
	private void savePattern(String pattern) {
		prefs.edit().putString(KEY + "_Pattern", new LPEncrypter().encrypt(app, pattern)).commit();
	}

	/** Makes the package's activity the top of the running tasks and lets DetectorService poll. */
	private void bringToFront(String pkg, String activity) {
		// The task list holds a single entry, so it replaces whatever was on top before.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = ComponentName.createRelative(pkg, activity);
		shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
	}

	/**
	 * Sets the recovery answer, presses done, then runs pending main-thread work so that toasts
	 * and started activities can be checked.
	 */
	private static void answer(SecurityDialog dialog, String text) {
		((EditText) dialog.findViewById(R.id.recovery_answer)).setText(text);
		dialog.findViewById(R.id.roverydone).performClick();
		Screens.idle();
	}

	/**
	 * Text of the pattern message view, where prompts and errors appear.
	 */
	private static String message(Activity screen) {
		return ((TextView) screen.findViewById(R.id.pattern_message)).getText().toString();
	}
}
