/*
 * Walks each settings screen of the sliding menu through its controls and checks the effects in
 * preferences, notifications, component states, started services and activities, and in a freshly
 * built LockScreen. open builds a new menu activity and opens one row, keeping the activity in
 * menu for tests that read what it started. click, tap and boot run the main looper after acting,
 * so posted work and broadcasts finish before the checks. System effects are read from Robolectric
 * shadows of the notification, package, telephony and device policy managers and from the latest
 * toast or dialog.
 */
package com.app.locker.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.locker.Screens;
import com.app.locker.lockpattern.AppLockDeviceAdminReceiver;
import com.app.locker.lockpattern.FingureScanScreen;
import com.app.locker.lockpattern.ForceCloseTest;
import com.app.locker.lockpattern.LockPatternScreen;
import com.app.locker.mobilelocker.AppLockerPreference;
import com.app.locker.mobilelocker.ChangePhotoScreen;
import com.app.locker.mobilelocker.DetectorService;
import com.app.locker.mobilelocker.LauncherScreen;
import com.app.locker.mobilelocker.LockScreen;
import com.app.locker.mobilelocker.R;
import com.app.locker.mobilelocker.StartScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: the settings screens of the sliding menu, each through its real controls. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * The service class name that every start and stop check compares against.
	 */
	private static final String DETECTOR = DetectorService.class.getName();
	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private final ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
	private HorzScrollWithListMenu menu;

	private View open(int row) {
		menu = Robolectric.buildActivity(HorzScrollWithListMenu.class).setup().get();
		return Screens.openMenuRow(menu, row);
	}

	private static void click(View screen, int id) {
		screen.findViewById(id).performClick();
		Screens.idle();
	}

	private static void tap(AdapterView<?> grid, int position) {
		// Views come from the adapter rather than from the grid's children, so positions that have
		// not been laid out can still be tapped.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		Screens.idle();
	}

	/**
	 * Only sets the text; nothing is submitted until a button is clicked.
	 */
	private static void type(View screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String title(Notification n) {
		// Reads the title from the notification extras, so a notification without a title fails
		// here.
		return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
	}

	private static int resId(Drawable d) {
		// The drawable resource id that Robolectric recorded, used to check which theme or slide
		// image was applied.
		return shadowOf(d).getCreatedFromResId();
	}

	private static LockScreen lockScreen() {
		// Each call builds a new LockScreen, so it reflects the settings at that moment.
		return Robolectric.buildActivity(LockScreen.class).setup().get();
	}

	private void boot() {
		// Clearing first means that the next started service, if any, came from the boot
		// broadcast.
		shadowApp.clearStartedServices();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Screens.idle();
	}

	@Test
	public void lockSettings() {
		View screen = open(1);
		ShadowNotificationManager nm = shadowOf(app.getSystemService(NotificationManager.class));
		// The lock starts on, so the first click stops DetectorService and the second starts it
		// again, with no notification yet.
		click(screen, R.id.enable_applock);
		assertEquals(DETECTOR, shadowApp.getNextStoppedService().getComponent().getClassName());
		shadowApp.clearStartedServices();
		click(screen, R.id.enable_applock);
		assertEquals(DETECTOR, shadowApp.getNextStartedService().getComponent().getClassName());
		assertEquals(0, nm.size());

		// The quick switcher posts notification id 1, whose title follows the service state, and a
		// second click removes it.
		click(screen, R.id.quick_lock_switcher);
		assertEquals(app.getString(R.string.service_running), title(nm.getNotification(1)));
		click(screen, R.id.enable_applock);
		assertEquals(app.getString(R.string.service_stopped), title(nm.getNotification(1)));
		click(screen, R.id.quick_lock_switcher);
		assertEquals(0, nm.size());

		click(screen, R.id.relock_timeout);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The third entry of the timeout list reads 15 minutes; relock_policy is clicked after the
		// choice and before the stored timeout is read.
		assertEquals("15 minutes", dialog.getListView().getAdapter().getItem(2));
		shadowOf(dialog).clickOnItem(2);
		click(screen, R.id.relock_policy);
		assertEquals(15, AppLockerPreference.getInstance(app).getRelockTimeout());

		type(screen, R.id.edit_question, "Pet?");
		type(screen, R.id.edit_answer, "Rex");
		click(screen, R.id.dialogupdate);
		assertEquals("Pet?", AppLockerPreference.getInstance(app).getmQuestion());
		assertEquals("Rex", AppLockerPreference.getInstance(app).getmAnswer());
		// Changing only the question, with an empty answer, must keep the old answer.
		type(screen, R.id.edit_question, "Dog?");
		type(screen, R.id.edit_answer, "");
		click(screen, R.id.dialogupdate);
		assertEquals("Dog?", AppLockerPreference.getInstance(app).getmQuestion());
		assertEquals("empty answer keeps the old one", "Rex", AppLockerPreference.getInstance(app).getmAnswer());

		// This click turns the lock back on, since it has been off since the notification check,
		// so a boot that starts nothing shows that auto-start is not yet on.
		click(screen, R.id.enable_applock);
		boot();
		assertNull(shadowApp.getNextStartedService());
		click(screen, R.id.auto_start_service);
		boot();
		assertEquals(DETECTOR, shadowApp.getNextStartedService().getComponent().getClassName());
		// Turning the lock off again stops the start at boot, even with auto-start on.
		click(screen, R.id.enable_applock);
		boot();
		assertNull("lock off: not started after boot", shadowApp.getNextStartedService());
	}

	@Test
	public void lockTypes() {
		View screen = open(2);
		type(screen, R.id.change_pasword, "1234");
		type(screen, R.id.verify_pasword, "1243");
		click(screen, R.id.changedone);
		assertEquals("Paswords Entered Dont Match", ShadowToast.getTextOfLatestToast());
		// A mismatch stores nothing, and no password exists yet on this fresh install.
		assertNull(AppLockerPreference.getInstance(app).getPassword());
		type(screen, R.id.verify_pasword, "1234");
		click(screen, R.id.changedone);
		assertEquals("1234", AppLockerPreference.getInstance(app).getPassword());

		// Choosing pattern enables it and starts the pattern screen in its create action.
		click(screen, R.id.patternRadio);
		assertTrue(AppLockerPreference.getInstance(app).isPatternEnabled());
		assertEquals(LockPatternScreen._ActionCreatePattern, Screens.nextStarted(LockPatternScreen.class).getAction());

		((SeekBar) screen.findViewById(R.id.seek_bar_max_tries)).setProgress(3);
		((SeekBar) screen.findViewById(R.id.seek_bar_min_wired_dots)).setProgress(6);
		// The seek bars write straight to preferences, under the pattern screen's class name plus
		// a suffix.
		assertEquals(3, prefs.getInt(LockPatternScreen._ClassName + "_MaxRetry", 0));
		assertEquals(6, prefs.getInt(LockPatternScreen._ClassName + "_MinWiredDots", 0));
	}

	@Test
	public void themeIsUsedByLockScreen() {
		// Choosing theme 0 makes a new LockScreen use background1, textbox1, ringbtn1 keys and
		// that text color.
		tap((GridView) open(5).findViewById(R.id.gridview), 0);
		LockScreen lock = lockScreen();
		TextView box = (TextView) lock.findViewById(R.id.text_view);
		GridView keys = (GridView) lock.findViewById(R.id.number_grid);
		assertEquals(R.drawable.background1, resId(lock.findViewById(R.id.num_background).getBackground()));
		assertEquals(R.drawable.textbox1, resId(box.getBackground()));
		assertEquals(Color.parseColor("#c2ff6c"), box.getCurrentTextColor());
		assertEquals(R.drawable.ringbtn1, resId(keys.getAdapter().getView(0, null, keys).getBackground()));
	}

	@Test
	public void coverChoices() {
		// Cover 2 is stored first, so choosing cover 0 is seen to change it.
		prefs.edit().putInt(AppLockCoverFragment.COVER_SELECTED, 2).commit();
		GridView covers = (GridView) open(6).findViewById(R.id.gridview);
		tap(covers, 0);
		assertEquals(0, prefs.getInt(AppLockCoverFragment.COVER_SELECTED, -1));

		// Covers 1 and 2 start a demo screen, and the choice is stored only once the demo is
		// passed.
		tap(covers, 1);
		Activity demo = Screens.startNext(ForceCloseTest.class);
		View ok = demo.findViewById(R.id.forceCloseOk);
		// A long click alone does not store cover 1; a click followed by a long click stores it
		// and finishes the demo.
		ok.performLongClick();
		assertEquals(0, prefs.getInt(AppLockCoverFragment.COVER_SELECTED, -1));
		ok.performClick();
		ok.performLongClick();
		assertEquals(1, prefs.getInt(AppLockCoverFragment.COVER_SELECTED, -1));
		assertTrue(demo.isFinishing());

		tap(covers, 2);
		demo = Screens.startNext(FingureScanScreen.class);
		// The fingerprint demo is passed the same way, by a click and then a long click on its
		// view.
		demo.findViewById(R.id.fingureScanview).performClick();
		demo.findViewById(R.id.fingureScanview).performLongClick();
		assertEquals(2, prefs.getInt(AppLockCoverFragment.COVER_SELECTED, -1));
		assertTrue(demo.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void backgroundFromGallery() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File picked = new File(app.getCacheDir(), "picked.png");
		Bitmap red = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(picked);
		red.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		View screen = open(7);
		click(screen, R.id.chang_pic_btn);
		ActivityController<ChangePhotoScreen> controller =
				Robolectric.buildActivity(ChangePhotoScreen.class, Screens.nextStarted(ChangePhotoScreen.class)).setup();
		ChangePhotoScreen photo = controller.get();
		// The photo screen asks the picker for an image as soon as it is set up, and the result is
		// fed back as a file URI.
		Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Bitmap framed = photo.customImageView.selectedPhoto.getPhoto();
		// The picked image comes back inside a white frame of equal width on every side. With a
		// width of 60 plus two borders, the height must be 40 plus two borders, and the centre at
		// (border+30, border+20) stays red.
		int border = (framed.getWidth() - 60) / 2;
		assertEquals(40 + 2 * border, framed.getHeight());
		assertEquals(Color.WHITE, framed.getPixel(0, 0));
		assertEquals(Color.RED, framed.getPixel(border + 30, border + 20));

		click(photo.getWindow().getDecorView(), R.id.save_image);
		assertTrue(photo.isFinishing());
		String path = prefs.getString(ChangePhotoScreen.BACKGROIND_FROM_SDCARD, null);
		// Saving stores the path of a file in the App Lock folder on external storage and finishes
		// the screen.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "App Lock"), new File(path).getParentFile());
		Bitmap saved = BitmapFactory.decodeFile(path);
		assertEquals(Color.RED, saved.getPixel(border + 30, border + 20));
		// The photo activity is torn down before the lock screen reads the setting.
		controller.pause().stop().destroy();

		// With the gallery background on, a new LockScreen must show exactly the saved bitmap.
		click(screen, R.id.enable_gallery_bg);
		Drawable shown = lockScreen().findViewById(R.id.num_background).getBackground();
		assertTrue(saved.sameAs(((BitmapDrawable) shown).getBitmap()));

		// Removing the picture clears the stored path, and the lock falls back to background2.
		click(screen, R.id.remove_pic_btn);
		assertNull(prefs.getString(ChangePhotoScreen.BACKGROIND_FROM_SDCARD, null));
		assertEquals(R.drawable.background2, resId(lockScreen().findViewById(R.id.num_background).getBackground()));
	}

	/** The digits of a new LockScreen's keypad, in key order (0 is below 8). */
	private int[] keypad() {
		GridView keys = (GridView) lockScreen().findViewById(R.id.number_grid);
		int[] digits = new int[10];
		for (int i = 0; i < 10; i++) {
			// Positions 0 to 8 hold 1 to 9 and position 10 holds 0; positions 9 and 11 are
			// skipped.
			TextView key = (TextView) keys.getAdapter().getView(i < 9 ? i : 10, null, keys);
			digits[i] = Integer.parseInt(key.getText().toString());
		}
		return digits;
	}

	@Test
	public void randomKeyboard() {
		int[] plain = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 0 };
		View screen = open(9);
		assertTrue(Arrays.equals(plain, keypad()));
		click(screen, R.id.randomiz_checkbox);
		assertTrue(prefs.getBoolean(RandomKeyboardFragment.ENABLE_RANDOM_KEYBOARD, false));
		boolean shuffled = false;
		// Each of three fresh lock screens must hold the ten digits once. Only one of them needs
		// to differ from the plain order, since a shuffle may give the plain order by chance.
		for (int run = 0; run < 3; run++) {
			int[] keys = keypad();
			shuffled |= !Arrays.equals(plain, keys);
			Arrays.sort(keys);
			assertTrue(Arrays.equals(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 }, keys));
		}
		assertTrue(shuffled);
	}

	/** Sends the outgoing-call broadcast; returns the number to be called. */
	private String dial(String number) {
		final String[] result = new String[1];
		// The initial result data is the number itself, and the final receiver reads what the
		// app's receiver leaves in it.
		app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number),
				null, new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						result[0] = getResultData();
					}
				}, null, Activity.RESULT_OK, number, null);
		Screens.idle();
		return result[0];
	}

	@Test
	public void hideApplockAndDialBackIn() {
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		shadowOf(phone).setLine1Number("5550100");
		View screen = open(10);
		ComponentName launcher = new ComponentName(app, LauncherScreen.class);
		PackageManager pm = app.getPackageManager();
		click(screen, R.id.hideapp_checkbox);
		// Hiding disables the launcher activity component, and unhiding enables it again.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(launcher));
		click(screen, R.id.hideapp_checkbox);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(launcher));

		// An ordinary number passes through unchanged and opens nothing; the code "#*12345*#" ends
		// with null result data and opens the start screen.
		assertEquals("5550199", dial("5550199"));
		assertNull(shadowApp.getNextStartedActivity());
		assertNull(dial("#*12345*#"));
		Screens.nextStarted(StartScreen.class);
	}

	@Test
	public void advanceProtection() {
		View toggle = open(11).findViewById(R.id.uninstall_app_checkbox);
		ComponentName admin = new ComponentName(app, AppLockDeviceAdminReceiver.class);
		toggle.performClick();
		// The toggle asks for device admin through the menu activity and names
		// AppLockDeviceAdminReceiver.
		Intent ask = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
		assertEquals(admin, ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

		// Protection is stored only when the admin-enabled broadcast arrives, and the toggle then
		// shows slideclick.
		app.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(admin));
		Screens.idle();
		assertTrue(prefs.getBoolean(UninstallApplockFragment.ENABLE_APPLOCK_PROTECTION, false));
		assertEquals(R.drawable.slideclick, resId(toggle.getBackground()));

		DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// With the admin marked active, a click removes it and shows the uninstall dialog; the
		// disabled broadcast then clears the flag and restores the slide image.
		shadowOf(dpm).setActiveAdmin(admin);
		toggle.performClick();
		assertFalse(dpm.isAdminActive(admin));
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.uninstallion_text).isShown());
		app.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED).setComponent(admin));
		Screens.idle();
		assertFalse(prefs.getBoolean(UninstallApplockFragment.ENABLE_APPLOCK_PROTECTION, true));
		assertEquals(R.drawable.slide, resId(toggle.getBackground()));
	}
}
