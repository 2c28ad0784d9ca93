/*
 * Drives the start screen under Robolectric: the launcher activity is set up first, and the screen
 * it starts is then taken over through the Screens helpers. The first test walks the first-run
 * flow. It checks the toasts for a missing answer, for empty passwords and for mismatched
 * passwords, then checks that the stored question, answer and password equal the last inputs and
 * that the detector service and the menu are started. A second launch in the same test goes
 * straight to the menu. The second test covers the rate and more-apps buttons and the saved rate
 * flag.
 */
package com.app.locker.mobilelocker;

import static com.app.locker.Screens.fill;
import static com.app.locker.Screens.nextStarted;
import static com.app.locker.Screens.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.app.locker.slidingmenu.HorzScrollWithListMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	/**
	 * The launcher must be set up before startNext can pick up the StartScreen it started; the
	 * first test calls this twice.
	 */
	private StartScreen launch() {
		Robolectric.buildActivity(LauncherScreen.class).setup();
		return startNext(StartScreen.class);
	}

	@Test
	public void firstStartAsksQuestionAndPasswordThenOpensMenu() {
		StartScreen start = launch();
		start.findViewById(R.id.startbtn).performClick();

		fill(R.id.edit_question, "Pet?", R.id.edit_answer, "", R.id.dialogupdate);
		assertEquals("Plz enter security question and Answer to continue", ShadowToast.getTextOfLatestToast());
		fill(R.id.edit_question, "Pet?", R.id.edit_answer, "Rex", R.id.dialogupdate);

		fill(R.id.change_pasword, "", R.id.verify_pasword, "", R.id.changedone);
		assertEquals("Plz enter Password to continue", ShadowToast.getTextOfLatestToast());
		fill(R.id.change_pasword, "1234", R.id.verify_pasword, "4321", R.id.changedone);
		assertEquals("Paswords Entered Dont Match", ShadowToast.getTextOfLatestToast());
		// While the passwords do not match, the flow must not move on, so no activity has been
		// started yet.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		fill(R.id.change_pasword, "1234", R.id.verify_pasword, "1234", R.id.changedone);

		AppLockerPreference preference = AppLockerPreference.getInstance(start);
		assertEquals("Pet?", preference.getmQuestion());
		assertEquals("Rex", preference.getmAnswer());
		assertEquals("1234", preference.getPassword());
		// Once the passwords match, DetectorService is started from the start activity and the
		// menu activity follows it.
		assertEquals(DetectorService.class.getName(),
				shadowOf(start).getNextStartedService().getComponent().getClassName());
		startNext(HorzScrollWithListMenu.class);

		// from now on Start goes straight to the menu
		launch().findViewById(R.id.startbtn).performClick();
		nextStarted(HorzScrollWithListMenu.class);
	}

	@Test
	public void rateOpensMarketPageAndMoreAppsWithoutAdDoesNothing() {
		StartScreen start = launch();
		start.findViewById(R.id.moreapp_btn).performClick();
		// Clicking More Apps leaves no started activity.
		assertNull(shadowOf(start).getNextStartedActivity());

		start.findViewById(R.id.rateapp_btn).performClick();
		Intent market = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.app.locker.mobilelocker", market.getDataString());
		SharedPreferences rate = start.getSharedPreferences("rate", 0);
		// Rating also stores a true boolean under "rate" in the private "rate" preferences file;
		// the default of false makes an absent flag fail.
		assertEquals(true, rate.getBoolean("rate", false));
	}
}
