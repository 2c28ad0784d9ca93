/*
 * PIN keypad screen, opened when an app or a radio switch is locked. It builds a themed grid of
 * digit, clear and enter keys. Each key edits the bound Password observable, and the entry is
 * checked against the stored password. On a match, test_passed reads the "switch enable" extra to
 * decide what to release: it broadcasts a pass for the blocked package, or sets a one-shot
 * verified flag and turns Wi-Fi, Bluetooth, mobile data or the hotspot back on. "Forgot Password"
 * opens a recovery-question dialog, and a correct answer there leads to a change-password dialog.
 */
package com.app.locker.mobilelocker;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.locker.slidingmenu.ChangeBackgroundFragment;
import com.app.locker.slidingmenu.RandomKeyboardFragment;
import com.app.locker.slidingmenu.ThemesSelectionFragment;

import gueei.binding.Binder;
import gueei.binding.Observable;
import gueei.binding.observables.BooleanObservable;
import gueei.binding.observables.StringObservable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;

public class LockScreen extends Activity {

	/**
	 * Supplies the keypad cells. Positions 0 to 8 show numberArr[0..8], 9 is the clear icon, 10
	 * shows numberArr[9], and 11 is the enter icon.
	 */
	public class ButtonAdapter extends BaseAdapter {

		private Context context;

		public ButtonAdapter(Context c) {
			context = c;
		}

		public int getCount() {
			// Ten digits plus the clear and enter keys gives 12 cells.
			return numberArr.length + 2;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		// create a keypad button for each item referenced by the Adapter
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View btn;
			// LightingColorFilter ignores the alpha of its two colors. A zero multiply plus
			// textcolor as the add replaces every pixel's RGB with the text color and keeps the
			// icon's shape.
			ColorFilter filter = new LightingColorFilter(Color.TRANSPARENT,
					textcolor);

			// a recycled key is reused only for its own position (its id), else a new key is made
			if (convertView == null || convertView.getId() != position) {

				// Only positions 9 and 11 are icon keys; every other position is a text button
				// holding one digit.
				if (position == 9 || position == 11) {
					btn = new ImageButton(context);
					if (position == 9) {
						Drawable myIcon = getResources().getDrawable(
								R.drawable.backpress2);
						myIcon.setColorFilter(filter);
						((ImageButton) btn).setImageDrawable(myIcon);
					} else if (position == 11) {
						Drawable myIcon = getResources().getDrawable(
								R.drawable.enter2);
						myIcon.setColorFilter(filter);
						((ImageButton) btn).setImageDrawable(myIcon);
					}
				} else {
					btn = new Button(context);
					// Position 9 is taken by the clear key, so position 10 shows the last digit,
					// numberArr[9]. In the unshuffled order that digit is 0.
					if (position == 10) {
						((Button) btn).setText(numberArr[position - 1] + "");
					} else {

						((Button) btn).setText(numberArr[position] + "");
					}
					((Button) btn).setGravity(Gravity.CENTER);
					// The font is loaded from assets each time a new key is made, not cached.
					Typeface font = Typeface.createFromAsset(getAssets(),
							"HoboStd.otf");
					((Button) btn).setTypeface(font);
					((Button) btn).setTextColor(textcolor);
					((Button) btn).setTextSize(30);

				}
				// params is built in onCreate before the adapter is attached, so it is never null
				// here.
				btn.setLayoutParams(params);
				// The background is the drawable id saved by theme selection, with ringbtn2 as the
				// default.
				btn.setBackgroundResource(preference.getInt(ThemesSelectionFragment.RING_BTN,
						R.drawable.ringbtn2));

				btn.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						if (position == 9) {
							// Clear empties the whole entry rather than removing one digit.
							Password.set("");
						} else if (position == 10) {
							Password.set(Password.get()
									+ numberArr[position - 1]);
						} else if (position == 11) {
							// Enter checks the entry now; a wrong entry is wiped so the user
							// starts over.
							if (verifyPassword()) {
								Passed.set(true);
								message.setText("Password Verified \n Access Granted");
								test_passed(LockScreen.this);
							} else {
								Passed.set(false);
								message.setText("Access Denied \n Enter correct Password");
								Password.set("");
							}

						} else {
							// Digit keys append numberArr at the cell's index, so a shuffled array
							// changes which digit each cell types.
							Password.set(Password.get() + numberArr[position]);
						}

						// The entry is also checked after every key except enter, so a correct
						// password unlocks without pressing enter. For example, stored "1234"
						// matches as soon as the fourth digit is typed.
						if (position != 11 && verifyPassword()) {
							Passed.set(true);
							message.setText("Password Verified \n Access Granted");
							test_passed(LockScreen.this);
						}

					}
				});

			} else {
				btn = convertView;
			}

			// The id records the position, so the recycling check above can tell whether a
			// convertView already belongs to this cell.
			btn.setId(position);
			return btn;
		}

	}

	/**
	 * Ids passed to showDialog and matched in onCreateDialog and dismissDialog.
	 */
	static final int CUSTOM_DIALOG_ID = 0;
	static final int CHANGE_PASWORD = 1;
	TextView message;
	GridView number_grid;
	AbsListView.LayoutParams params;
	ImageView applicationIcon;
	TextView applicationName;
	TextView question;
	/**
	 * Theme text color, parsed in onCreate before the adapter needs it for key text and icon tint.
	 */
	int textcolor;
	EditText answer;
	EditText change_password;
	EditText verify_password;
	Button forgot_pasword;
	Button save;
	int width;
	SharedPreferences preference;
	/**
	 * Digits in key order. When the random keyboard is on, the array is shuffled in place in
	 * onCreate, so keys move each time the screen is created.
	 */
	int[] numberArr = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 0 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preference = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// The device wallpaper goes into the Wallpaper observable before the layout is bound to
		// this activity's observables.
		Wallpaper.set(WallpaperManager.getInstance(this).getFastDrawable());
		Binder.setAndBindContentView(this, R.layout.lockscreen, this);

		message = (TextView) findViewById(R.id.lock_message);
		number_grid = (GridView) findViewById(R.id.number_grid);

		TextView paswordBox = (TextView) findViewById(R.id.text_view);
		applicationIcon = (ImageView) findViewById(R.id.app_icon);
		applicationName = (TextView) findViewById(R.id.app_name);
		RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.num_background);

		// Color.parseColor throws IllegalArgumentException on a malformed stored string. The
		// default is "#4BFFC1".
		textcolor = Color.parseColor(preference.getString(
				ThemesSelectionFragment.TEXT_COLOR, "#4BFFC1"));
		paswordBox.setBackgroundResource(preference.getInt(ThemesSelectionFragment.TEXT_BOX_BG,
				R.drawable.textbox2));
		paswordBox.setTextColor(textcolor);
		String photo_url = preference.getString(ChangePhotoScreen.BACKGROIND_FROM_SDCARD, null);

		// The gallery photo is used only when that option is on and a path has been saved;
		// otherwise the theme's background resource is used.
		if (preference.getBoolean(ChangeBackgroundFragment.ENABLE_GALLERY_BG, false)
				&& photo_url != null) {
			
			Bitmap bitmap = BitmapFactory
					.decodeFile(photo_url);
			Drawable background = new BitmapDrawable(bitmap);
			backLayout
					.setBackgroundDrawable(background);

		} else {
			backLayout.setBackgroundResource(preference.getInt(
					ThemesSelectionFragment.THEME_BACKGROIND,
					R.drawable.background2));
		}

		if (preference.getBoolean(
				RandomKeyboardFragment.ENABLE_RANDOM_KEYBOARD, false)) {
			// Shuffling happens before the adapter is created, so the first drawing of the grid
			// already shows the new order.
			shuffleArray(numberArr);
		}
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		// Each key is a square one sixth of the screen width. For example, a 720 px wide screen
		// gives 120 px keys.
		params = new AbsListView.LayoutParams((width) / 6, (width) / 6);
		number_grid.setAdapter(new ButtonAdapter(this));

		message.setText("Please Enter password");
		forgot_pasword = (Button) findViewById(R.id.forgot_pasword);
		forgot_pasword.setText("Forgot Password");
		forgot_pasword.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				showDialog(CUSTOM_DIALOG_ID);
			}
		});

		PackageManager pm = getApplicationContext().getPackageManager();
		ApplicationInfo ai = null;
		try {
			// If the package is not found, the exception is swallowed and ai stays null, so the
			// icon and name are simply left unset.
			ai = pm.getApplicationInfo(getIntent().getStringExtra(
					ActivityStartHandler.BlockedPackageName), 0);
		} catch (final PackageManager.NameNotFoundException e) {

		}
		// wifi, bluetooth, mobile data and hotspot locks carry no package name
		if (ai != null) {
			applicationIcon.setBackgroundDrawable(ai.loadIcon(pm));
			applicationName.setText(ai.loadLabel(pm).toString());
		}

	}

	/**
	 * Static, taking the activity to finish, so the release step does not depend on LockScreen's
	 * own fields. A missing "switch enable" extra reads as 0, the app-lock case.
	 */
	public static void test_passed(Activity activity) {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(activity);
		switch (activity.getIntent().getIntExtra("switch enable", 0)) {
		case 0:
			// The pass is broadcast only to this app's package and carries the blocked package
			// name, so the handler can let that package through.
			activity.sendBroadcast(new Intent()
					.setAction(ActivityStartHandler.ACTION_APPLICATION_PASSED)
					.setPackage(activity.getPackageName())
					.putExtra(
							ActivityStartHandler.EXTRA_PACKAGE_NAME,
							activity.getIntent().getStringExtra(
									ActivityStartHandler.BlockedPackageName)));
			break;
		case 1:
			// The flag is committed before Wi-Fi is turned on, so NetworkChangeReceiver finds it
			// when the enabled state arrives and passes it once. Reversing the order would lock
			// Wi-Fi again at once.
			preference.edit().putBoolean("Wifi verified", true)
					.commit();
			WifiManager wifiManager = (WifiManager) activity.getSystemService(WIFI_SERVICE);
			wifiManager.setWifiEnabled(true);
			break;
		case 2:
			// As with Wi-Fi, the flag is committed before the adapter is enabled.
			preference
					.edit()
					.putBoolean("Bluettoth verified", true)
					.commit();
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
					.getDefaultAdapter();
			mBluetoothAdapter.enable();
			break;
		case 3:
			preference.edit().putBoolean("Mobile Data verified",
					true).commit();
			// Reflection reads ConnectivityManager's private mService field and calls its hidden
			// setMobileDataEnabled(true). Any failure is logged and swallowed, so finish still
			// runs.
			try {
				ConnectivityManager conman = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
				Class conmanClass = Class.forName(conman.getClass().getName());
				Field iConnectivityManagerField = conmanClass
						.getDeclaredField("mService");
				iConnectivityManagerField.setAccessible(true);
				Object iConnectivityManager = iConnectivityManagerField
						.get(conman);
				Class iConnectivityManagerClass = Class
						.forName(iConnectivityManager.getClass().getName());
				Method setMobileDataEnabledMethod = iConnectivityManagerClass
						.getDeclaredMethod("setMobileDataEnabled",
								Boolean.TYPE);
				setMobileDataEnabledMethod.setAccessible(true);
				setMobileDataEnabledMethod
						.invoke(iConnectivityManager, true);
			} catch (Exception e) {
				Log.d("check", "mobile data not switched on", e);
			}
			break;
		case 4:
			// MobileDataReciever and HotspotReceiver consume these flags in the same way; here the
			// flag precedes re-enabling the hotspot with its current configuration.
			preference
					.edit()
					.putBoolean("Hotspot verified", true)
					.commit();
			WifiAppManager wifiApManager = new WifiAppManager(activity);
			wifiApManager.setWifiApEnabled(
					wifiApManager.getWifiApConfiguration(), true);
			break;
		default:
			break;
		}
		// Reached for every value, including unknown ones, so the lock screen always closes after
		// a pass.
		activity.finish();

	}
	
	

	/**
	 * A null entry counts as a mismatch. Otherwise the entry must equal the password stored by
	 * AppLockerPreference exactly.
	 */
	public boolean verifyPassword() {
		if (Password.get() == null)
			return false;

		return Password.get().equals(
				AppLockerPreference.getInstance(this).getPassword());
	}

	protected void onDestroy() {
		super.onDestroy();
		Log.d("check", "LockScreen onDestroy");
	}

	@Override
	public void onBackPressed() {

		// Back goes to the home screen and closes the lock, rather than returning to what was
		// locked.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		
		finish();

	}

	/**
	 * One click handler shared by both dialogs, told apart by the clicked view's id.
	 */
	View.OnClickListener dialogButtonClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.changedone:

				// The new password is saved only when both fields match. The dialog closes either
				// way, so a mismatch means starting again from "Forgot Password".
				if (change_password.getText().toString()
						.equals(verify_password.getText().toString())) {
					AppLockerPreference.getInstance(getApplicationContext())
							.savePassword(change_password.getText().toString());
					Toast.makeText(LockScreen.this,
							"Your Pasword Has Been Saved", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(LockScreen.this,
							"Paswords Entered Dont Match", Toast.LENGTH_SHORT)
							.show();

				}

				dismissDialog(CHANGE_PASWORD);
				break;

			case R.id.roverydone:

				String correct_answer = AppLockerPreference.getInstance(
						LockScreen.this).getmAnswer();
				String entered_answer = answer.getText().toString();

				// The answer check ignores case, so "Paris" matches "paris". A correct answer
				// closes the recovery dialog and opens the change-password dialog.
				if (correct_answer.equalsIgnoreCase(entered_answer)) {
					Toast.makeText(LockScreen.this, "Access Granted",
							Toast.LENGTH_LONG).show();
					dismissDialog(CUSTOM_DIALOG_ID);
					showDialog(CHANGE_PASWORD);

				} else {
					Toast.makeText(LockScreen.this, "Access Denied",
							Toast.LENGTH_LONG).show();
					dismissDialog(CUSTOM_DIALOG_ID);
				}
				break;
			default:
				break;

			}

		}

	};

	/**
	 * Activity-managed dialogs are created once and then reused, so the views captured here stay
	 * tied to their first instance. The question text is set only at creation. The save field
	 * points at the button of whichever dialog was created last.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case CUSTOM_DIALOG_ID:
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.pasword_recovery);
			question = (TextView) dialog.findViewById(R.id.recovery_question);
			answer = (EditText) dialog.findViewById(R.id.recovery_answer);
			save = (Button) dialog.findViewById(R.id.roverydone);
			question.setText(AppLockerPreference.getInstance(this)
					.getmQuestion());
			save.setOnClickListener(dialogButtonClick);
			break;
		case CHANGE_PASWORD:
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.change_pasword);
			change_password = (EditText) dialog
					.findViewById(R.id.change_pasword);
			verify_password = (EditText) dialog
					.findViewById(R.id.verify_pasword);
			save = (Button) dialog.findViewById(R.id.changedone);
			save.setOnClickListener(dialogButtonClick);
			break;
		// Unknown ids yield a null dialog.
		default:

		}
		return dialog;
	}

	/**
	 * Fisher–Yates shuffle: from the last index down, each element swaps with a random index from
	 * 0 to i, so every order is equally likely. At i = 0 the element swaps with itself.
	 */
	void shuffleArray(int[] ar) {
		Random rnd = new Random();
		for (int i = ar.length - 1; i >= 0; i--) {
			int index = rnd.nextInt(i + 1);
			// Simple swap
			int a = ar[index];
			ar[index] = ar[i];
			ar[i] = a;
		}
	}

	public final Observable<Drawable> Wallpaper = new Observable<Drawable>(
			Drawable.class);

	/**
	 * Holds the result of the last verification.
	 */
	public final BooleanObservable Passed = new BooleanObservable(false);

	/**
	 * The typed entry. It starts empty, and the keypad keys rebuild it.
	 */
	public final StringObservable Password = new StringObservable("");

}
