/*
 * Lets the user pick between a numeric password and a drawn lock pattern, set a new password, and
 * tune the pattern screen, saving the choices to the default shared preferences. onCreateView
 * binds the widgets, restores the saved flags, and only then attaches the shared listeners.
 * Checking the pattern radio or pressing the create button calls createPattern, which starts
 * LockPatternScreen with the current minimum-dots value. onActivityResult turns the returned codes
 * into a window title or a toast. The two seek bars store their values under keys prefixed with
 * LockPatternScreen._ClassName.
 */
package com.app.locker.slidingmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.locker.lockpattern.LPEncrypter;
import com.app.locker.lockpattern.LockPatternScreen;
import com.app.locker.mobilelocker.R;

@SuppressLint("ValidFragment") public class PatternSettingsFragment extends Fragment{
	/**
	 * Request code for pattern creation; onActivityResult uses it to set the window title from the
	 * returned pattern.
	 */
	private static final int _ReqCreateLockPattern = 0;
	/**
	 * Request code whose results are shown as a toast with the retry count; createPattern only
	 * ever sends _ReqCreateLockPattern.
	 */
	private static final int _ReqEnterLockPattern = 1;
	private Button mBtnCreateLockPattern;
	private SeekBar mBarMinWiredDots;
	private SeekBar mBarMaxTries;
	private TextView mTextMinWiredDots;
	private TextView mTextMaxTries;
	private RadioButton mRadioNumber;
	private RadioButton mRadioPattern;
	private CheckBox mChkDialogTheme;
	private CheckBox mChkStealthMode;
	/**
	 * One preferences object and editor serve every listener, and each write is committed at once.
	 */
	SharedPreferences preferences;
    SharedPreferences.Editor pref_editor;
	EditText change_password;
	EditText verify_password;
	Button  save;
	Activity mContext;

	/**
	 * The activity is kept for preferences, toasts, the window title and starting the pattern
	 * screen.
	 */
	public PatternSettingsFragment(Activity context){
		mContext=context;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("pattern", "onCreate MainActivity");
		View view=inflater.inflate(R.layout.pattern_settings, container, false);
		mRadioNumber = (RadioButton)view.findViewById(R.id.numberRadio);
		mRadioPattern = (RadioButton)view.findViewById(R.id.patternRadio);
		mChkDialogTheme = (CheckBox)view.findViewById(R.id.set_dialog);
		mChkStealthMode = (CheckBox)view.findViewById(R.id.stealth_mode);
		change_password=(EditText) view.findViewById(R.id.change_pasword);
		verify_password=(EditText) view.findViewById(R.id.verify_pasword);
		save=(Button) view.findViewById(R.id.changedone);
		mTextMinWiredDots = (TextView)view.findViewById(R.id.text_min_wired_dots);
		mBarMinWiredDots = (SeekBar)view.findViewById(R.id.seek_bar_min_wired_dots);
		mTextMaxTries =	(TextView) view.findViewById(R.id.text_max_tries);
		mBarMaxTries = (SeekBar)view.findViewById(R.id.seek_bar_max_tries);
		mBtnCreateLockPattern =	(Button)view.findViewById(R.id.create_lockpattern);
		// The shared footer is hidden here; RandomKeyboardFragment makes it visible again.
		HorzScrollWithListMenu.mainFooter.setVisibility(View.INVISIBLE);
		preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		pref_editor = preferences.edit();
		// Both radios read the same flag, so exactly one starts checked, and a missing flag means
		// numeric mode.
		mRadioPattern.setChecked(preferences.getBoolean("pattern_enabled", false));
		mRadioNumber.setChecked(!preferences.getBoolean("pattern_enabled", false));
		mChkDialogTheme.setChecked(preferences.getBoolean("pattern_dialog", false));
		mChkStealthMode
				.setChecked(preferences.getBoolean("pattern_visiblity", false));
		// Listeners are attached after the saved state is restored, so restoring neither writes
		// preferences nor launches the pattern screen.
		mRadioPattern.setOnCheckedChangeListener(onCheckedlistener);
		mRadioNumber.setOnCheckedChangeListener(onCheckedlistener);
		mChkDialogTheme.setOnCheckedChangeListener(onCheckedlistener);
		mChkStealthMode.setOnCheckedChangeListener(onCheckedlistener);
		mBarMaxTries.setOnSeekBarChangeListener(mSeekBarsOnChangeListener);
		mBarMinWiredDots.setOnSeekBarChangeListener(mSeekBarsOnChangeListener);
		mBtnCreateLockPattern.setOnClickListener(buttonClickListner);
		save.setOnClickListener(buttonClickListner);
		return view;
	}
	/****
	 * Button onClick listener
	 **/
	View.OnClickListener buttonClickListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.changedone:
				// An empty first field is rejected before the comparison, so an empty password is
				// never stored.
				if (change_password.length() == 0)
					Toast.makeText(mContext, "Plz enter Password to continue", Toast.LENGTH_SHORT).show();
				else if(change_password.getText().toString().equals(verify_password.getText().toString())){
					// The password is stored only when both fields hold the same text.
					pref_editor.putString("password", change_password.getText().toString());
					pref_editor.commit();
					Toast.makeText(mContext, "Your Pasword Has Been Saved",
						Toast.LENGTH_SHORT).show();
				}
				else{
					Toast.makeText(mContext, "Paswords Entered Dont Match",
							Toast.LENGTH_SHORT).show();
				}
				break;
				// The create button starts the same pattern screen as checking the pattern radio.
				case R.id.create_lockpattern:
					createPattern();
			default:
				break;
			}
		}
	};
	/*******
	 * Radio Button,Check Box onChangeListener
	 *******/
	CompoundButton.OnCheckedChangeListener onCheckedlistener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.numberRadio:
				// The number radio writes nothing itself; flipping the pattern radio runs the
				// patternRadio case, which stores the flag.
				if (mRadioNumber.isChecked()) {
					mRadioPattern.setChecked(false);
				} else {
					mRadioPattern.setChecked(true);
				}
				break;
			case R.id.patternRadio:
				// Example: checking pattern stores true, enables the button, launches the screen
				// and unchecks number. Number's callback then sets pattern to true, which it
				// already is, so setChecked fires no further callback and the loop ends.
				pref_editor.putBoolean("pattern_enabled", mRadioPattern.isChecked());
				pref_editor.commit();
				if (mRadioPattern.isChecked()) {
					mBtnCreateLockPattern.setEnabled(true);
					createPattern();
					mRadioNumber.setChecked(false);
				} else {
					mBtnCreateLockPattern.setEnabled(false);
					mRadioNumber.setChecked(true);
				}
				break;
			case R.id.set_dialog:
				pref_editor.putBoolean("pattern_dialog", mChkDialogTheme.isChecked());
				pref_editor.commit();
				break;
			case R.id.stealth_mode:
				pref_editor.putBoolean("pattern_visiblity", mChkStealthMode.isChecked());
				pref_editor.commit();
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		String msg;
		int msgId;

		switch (requestCode)
		{
		case _ReqCreateLockPattern:
			// On success the returned pattern string becomes the activity title; otherwise the app
			// name is restored.
			if (resultCode == Activity.RESULT_OK) 
			{
				mContext.setTitle(data.getStringExtra(LockPatternScreen._ClassName + "_Pattern"));
			}
			else
			{
				mContext.setTitle(R.string.app_name);
			}

			break;
		case _ReqEnterLockPattern:
			switch (resultCode)
			{
			case Activity.RESULT_OK:
				msgId = android.R.string.ok;
				break;
			case Activity.RESULT_CANCELED: 
				msgId = android.R.string.cancel;
				break;
			// Result code 2 is shown as a failure, and any other unknown code returns with no
			// toast.
			case 2:
				msgId = R.string.failed;
				break;
			default:
				return;
			}

			if (data != null)
			{
				// For example, an OK result with 3 retries reads "OK (3 tries)"; a missing extra
				// counts as 0, and %,d groups large counts with separators.
				msg = String.format("%s (%,d tries)", 
						getString(msgId),
						data.getIntExtra(LockPatternScreen._ClassName + "_ExtraRetryCount", 0));
			}
			else
			{
				msg = getString(msgId);
			}

			// The toast is built short, then lengthened and centred before showing.
			Toast t = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
			t.setDuration(Toast.LENGTH_LONG);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();

			break;
		}
	}
	private void createPattern()
	{
		Intent i = new Intent(LockPatternScreen._ActionCreatePattern,
				null, mContext, LockPatternScreen.class);

		// The extras disable cancelling, name LPEncrypter as the encrypter and turn on auto-save
		// for the pattern screen.
		i.putExtra(LockPatternScreen._ClassName + "_CancelDisable", true);
		i.putExtra(LockPatternScreen._ClassName + "_EncrypterClass", LPEncrypter.class);
		i.putExtra(LockPatternScreen._ClassName + "_AutoSave",true);
		// The minimum dot count is read from the seek bar at launch time, not from preferences.
		i.putExtra(LockPatternScreen._ClassName + "_MinWiredDots", mBarMinWiredDots.getProgress());

		// The screen is started through the activity, so the result reaches the activity's
		// onActivityResult.
		mContext.startActivityForResult(i, _ReqCreateLockPattern);
	}
    /*****
     * Seek Bars
     ******/
	private final SeekBar.OnSeekBarChangeListener mSeekBarsOnChangeListener = new SeekBar.OnSeekBarChangeListener()
	{
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) 
		{
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			// A zero position is pushed back to 1; setProgress calls this method again with 1, so
			// both labels and stored values stay at 1 or above.
			if (progress ==0)
			{
				seekBar.setProgress(1);
			}
			else
			{
				// The matching label shows the value, and the value is stored under the pattern
				// screen's prefixed key.
				if (seekBar.getId() == R.id.seek_bar_max_tries)
				{
					mTextMaxTries.setText(mContext.getString(R.string.pmsg_max_tries_allowed)+" "+progress);
					pref_editor.putInt(LockPatternScreen._ClassName+"_MaxRetry",progress);
					pref_editor.commit();
				}
				else if (seekBar.getId() == R.id.seek_bar_min_wired_dots)
				{
					mTextMinWiredDots.setText(mContext.getString(R.string.pmsg_min_wired_dots)+" "+ progress);
					pref_editor.putInt(LockPatternScreen._ClassName+"_MinWiredDots",progress);
					pref_editor.commit();
				}
			}
		}
	};

}
