/*
 * Lets the user reach pattern re-creation by answering a stored recovery question. onCreate shows
 * the question and wires the done button. The click handler compares the typed answer with the
 * stored one. A match starts LockPatternScreen to create a new pattern; a mismatch only shows a
 * toast. Either way the dialog then finishes.
 */
package com.app.locker.lockpattern;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.locker.mobilelocker.AppLockerPreference;
import com.app.locker.mobilelocker.R;

public class SecurityDialog extends Activity {

	TextView question;
	EditText answer;
	Button save;

	private static final int _ReqCreateLockPattern = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pasword_recovery);

		question = (TextView) findViewById(R.id.recovery_question);
		answer = (EditText) findViewById(R.id.recovery_answer);
		save = (Button) findViewById(R.id.roverydone);

		question.setText(AppLockerPreference.getInstance(this).getmQuestion());
		save.setOnClickListener(dialogButtonClick);

	}

	View.OnClickListener dialogButtonClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The listener is attached only to the done button, so this id check always passes
			// here.
			if (v.getId() == R.id.roverydone) {
				
				// The comparison ignores case but does not trim, so "Paris" matches "paris" while
				// "paris " does not.
				if (AppLockerPreference.getInstance(SecurityDialog.this).getmAnswer()
						.equalsIgnoreCase(answer.getText().toString())) {
					Toast.makeText(SecurityDialog.this, "Access Granted",
							Toast.LENGTH_LONG).show();
					changePattern();
				} else {
					Toast.makeText(SecurityDialog.this, "Access Denied",
							Toast.LENGTH_LONG).show();
				}
				// Runs after both outcomes, so a wrong answer closes the dialog rather than
				// allowing another try.
				finish();

			} 
		}
	};

	/**
	 * Each extra key is LockPatternScreen's class-name prefix plus a suffix; three boolean flags
	 * and the LPEncrypter class go to the pattern screen.
	 */
	protected void changePattern() {
		Intent i = new Intent(LockPatternScreen._ActionCreatePattern, null, getApplicationContext(), LockPatternScreen.class);
		i.putExtra(LockPatternScreen._ClassName + "_CancelDisable", true);
		i.putExtra(LockPatternScreen._ClassName + "_OpenLock", true);
		i.putExtra(LockPatternScreen._ClassName + "_EncrypterClass", LPEncrypter.class);
		i.putExtra(LockPatternScreen._ClassName + "_AutoSave", true);
		startActivityForResult(i, _ReqCreateLockPattern);

		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode)
		{
		case _ReqCreateLockPattern:
			if (resultCode == RESULT_OK)
			{
				// On a successful create, the returned pattern string becomes this window's title.
				setTitle(data.getStringExtra(LockPatternScreen._ClassName + "_Pattern"));
			}
			break;
		}
	}
	

}
