/*
 * Runs one of two flows chosen by the intent action. In the create flow, the first drawing is held
 * in mFirstPattern until a second matching drawing confirms it. In the compare flow, a drawing is
 * checked against the stored digest, up to a retry limit. LockPatternView reports each finished
 * drawing to the listener, which routes it by mCreate. Creation returns the digest, a failed check
 * leaves through leave() with the retry count, and a passed check is handed to
 * LockScreen.test_passed.
 */
package com.app.locker.lockpattern;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.locker.mobilelocker.LockScreen;
import com.app.locker.mobilelocker.R;

/**
 * Creates a pattern (draw it, then draw it again) or compares a drawn pattern with the stored
 * one. The stored form is the encrypter's output (LPEncrypter unless the intent names another)
 * kept in the default shared preferences under _ClassName + "_Pattern".
 */
public class LockPatternScreen extends Activity {

	public static final String _ClassName = LockPatternScreen.class.getName();
	public static final String _ActionCreatePattern = _ClassName + ".create_pattern";
	public static final String _ActionComparePattern = _ClassName + ".compare_pattern";

	private SharedPreferences mPrefs;
	private IEncrypter mEncrypter;
	private TextView mMessage;
	private boolean mCreate;
	private String mFirstPattern;
	private int mMinWiredDots;
	private int mMaxRetry;
	private int mRetryCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Preferences are read before super.onCreate so the dialog theme is set before any view
		// exists.
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (mPrefs.getBoolean("pattern_dialog", false)) {
			setTheme(android.R.style.Theme_Dialog);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_pattern);

		// An intent may name any IEncrypter class, which needs a public no-argument constructor;
		// any failure to build it stops the screen with InvalidEncrypterException.
		Class<?> encrypterClass = (Class<?>) getIntent().getSerializableExtra(
				_ClassName + "_EncrypterClass");
		if (encrypterClass == null) {
			encrypterClass = LPEncrypter.class;
		}
		try {
			mEncrypter = (IEncrypter) encrypterClass.newInstance();
		} catch (Exception e) {
			throw new InvalidEncrypterException();
		}

		mMessage = (TextView) findViewById(R.id.pattern_message);
		LockPatternView patternView = (LockPatternView) findViewById(R.id.pattern_view);
		Button cancel = (Button) findViewById(R.id.pattern_cancel);
		Button forgot = (Button) findViewById(R.id.pattern_forgot);

		patternView.setStealthMode(mPrefs.getBoolean("pattern_visiblity", false));
		patternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
			public void onPatternDetected(String pattern) {
				if (mCreate) {
					createPattern(pattern);
				} else {
					comparePattern(pattern);
				}
			}
		});
		// Cancel-disable applies in both modes, but Back only honours it when creating.
		cancel.setEnabled(!getIntent().getBooleanExtra(_ClassName + "_CancelDisable", false));
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				leave(RESULT_CANCELED, null);
			}
		});

		mCreate = _ActionCreatePattern.equals(getIntent().getAction());
		if (mCreate) {
			// Each cell is one digit, so the pattern length is the dot count. The intent value
			// wins over the saved setting, which defaults to 4.
			mMinWiredDots = getIntent().getIntExtra(_ClassName + "_MinWiredDots",
					mPrefs.getInt(_ClassName + "_MinWiredDots", 4));
			forgot.setVisibility(View.GONE);
			mMessage.setText("Draw a new pattern");
		} else {
			mMaxRetry = mPrefs.getInt(_ClassName + "_MaxRetry", 5);
			forgot.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startActivity(new Intent(LockPatternScreen.this, SecurityDialog.class));
				}
			});
			mMessage.setText("Draw your pattern");
		}
	}

	private void createPattern(String pattern) {
		// While mFirstPattern is null the first drawing is awaited, and a too-short one is refused
		// without changing state.
		if (mFirstPattern == null) {
			if (pattern.length() < mMinWiredDots) {
				mMessage.setText("Connect at least " + mMinWiredDots + " dots, draw again");
			} else {
				mFirstPattern = pattern;
				mMessage.setText("Draw the pattern again to confirm");
			}
		} else if (!mFirstPattern.equals(pattern)) {
			// A mismatch discards the first drawing, so the user starts again from two fresh
			// drawings.
			mFirstPattern = null;
			mMessage.setText("The patterns do not match, draw a new pattern");
		} else {
			String stored = mEncrypter.encrypt(this, pattern);
			// The digest is saved only when the caller asks, but it is always returned as the
			// result extra.
			if (getIntent().getBooleanExtra(_ClassName + "_AutoSave", false)) {
				mPrefs.edit().putString(_ClassName + "_Pattern", stored).commit();
			}
			setResult(RESULT_OK, new Intent().putExtra(_ClassName + "_Pattern", stored));
			finish();
		}
	}

	private void comparePattern(String pattern) {
		// With nothing stored, getString gives null, so no drawing matches and every try counts as
		// a failure.
		if (mEncrypter.encrypt(this, pattern).equals(mPrefs.getString(_ClassName + "_Pattern", null))) {
			// A pass neither sets a result nor finishes here; LockScreen.test_passed takes over.
			LockScreen.test_passed(this);
			return;
		}
		mRetryCount++;
		// With the default limit of 5, the fifth wrong drawing makes mRetryCount 5 and leaves with
		// result code 2 and that count; earlier ones show "1 of 5" and so on.
		if (mRetryCount >= mMaxRetry) {
			leave(2, new Intent().putExtra(_ClassName + "_ExtraRetryCount", mRetryCount));
		} else {
			mMessage.setText("Wrong pattern, try again (" + mRetryCount + " of " + mMaxRetry + ")");
		}
	}

	/** Finishes with the result; a compare that is not passed goes home, as LockScreen does. */
	private void leave(int resultCode, Intent data) {
		if (!mCreate) {
			startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		setResult(resultCode, data);
		finish();
	}

	/** Back leaves as Cancel does, except from a create screen whose Cancel is disabled. */
	@Override
	public void onBackPressed() {
		if (!(mCreate && getIntent().getBooleanExtra(_ClassName + "_CancelDisable", false))) {
			leave(RESULT_CANCELED, null);
		}
	}
}
