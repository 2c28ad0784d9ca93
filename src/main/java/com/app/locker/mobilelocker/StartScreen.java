/*
 * Entry screen for first-time setup and the routes that follow it. On first use it collects a
 * security question, answer and password into default shared preferences through two managed
 * dialogs shown in sequence. When setup ends it marks the app installed, starts DetectorService
 * and opens the HorzScrollWithListMenu screen. On later starts the start button opens that screen
 * directly. It also wires more-apps and rate buttons and loads the ads provided by PromoWrapper.
 */
package com.app.locker.mobilelocker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.locker.slidingmenu.HorzScrollWithListMenu;
import com.lorbemex.iconad.IconAd;
import com.lorbemex.interstitial.FullscreenAd;

public class StartScreen extends PromoWrapper{
	Intent intent;
	public static final String PREF_INSTALLED = "app_installed";
	/**
	 * Ids passed to showDialog; onCreateDialog builds each dialog the first time it is shown.
	 */
	static final int CUSTOM_DIALOG_ID = 0;
	static final int CHANGE_PASWORD= 1;
	Button save;
	SharedPreferences preferences;
	EditText question,answer,change_password,verify_password;
	/**
	 * Hides the inherited field of the same name; onCreate assigns this one and the more-apps
	 * button reads it.
	 */
	FullscreenAd fullscreenAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_screen);
		// Relies on the banner in start_screen, so it must follow setContentView.
		loadAdmobBanner(R.id.adViewbanner);
		
		
		Button start = (Button) findViewById(R.id.startbtn);
		intent = new Intent(StartScreen.this, HorzScrollWithListMenu.class);
		preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		start.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// PREF_INSTALLED becomes true only in appInstalled; until then the question dialog
				// opens.
				if(preferences.getBoolean(PREF_INSTALLED, false))
					startActivity(intent);
				else
					showDialog(CUSTOM_DIALOG_ID);
				
			}
		
		});
		findViewById(R.id.moreapp_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Prefers the in-house more-apps ad. Otherwise it shows a loaded Facebook
				// interstitial and at once requests a replacement; if neither is ready it does
				// nothing.
				if (fullscreenAd != null && fullscreenAd.isReady())
					fullscreenAd.showInterstitialAd();
				else if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
					fbInterstitialAd.show();
					loadFBInterstitialAd();
					}
			}
		});
		
		findViewById(R.id.rateapp_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Marks the app as rated as soon as the store page is launched.
				Uri marketUri = Uri.parse(String
						.format("market://details?id=%s", getPackageName()));
				Intent marketIntent = new Intent(Intent.ACTION_VIEW)
						.setData (marketUri);
				startActivity(marketIntent);
				rated(true);
				
			}
		});
		
		// The Facebook listener is set after loading because it attaches to the instance
		// loadFBInterstitialAd creates.
		loadAdmobInterstitial();
		fullscreenAd = new FullscreenAd(this,MOBAD_PUBLISHER_ID,FullscreenAd.ADTYPE_MOREAPP);
		new IconAd(this,MOBAD_PUBLISHER_ID,(ImageView) findViewById(R.id.iconad));
		loadFBInterstitialAd();
		setFBInterstitialListener();
	
	}
	
	/**
	 * The rating flag lives in its own "rate" file, apart from the setup preferences.
	 */
	boolean isRated() {
		SharedPreferences pref = getSharedPreferences("rate",
				MODE_PRIVATE);
		return pref.getBoolean("rate", false);
	}
	
	void rated(boolean rate) {
		SharedPreferences pref = getSharedPreferences("rate",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("rate", rate);
		editor.commit();
	}
	
	/**
	 * Every button closes the activity, and only "Rate 5 Star" and "Need Work" mark the app rated.
	 * The rating action sits on the negative button and "Cancel" on the positive one.
	 */
	void showRateOption() {
		Log.d("check", "ShowRateOption");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("Rate This App");
		builder.setMessage(
				"If you like the application please rate us 5 Star in the market")
				.setCancelable(false)
				.setNegativeButton("Rate 5 Star",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Uri marketUri = Uri.parse(String.format(
										"market://details?id=%s",
										getPackageName()));
								Intent marketIntent = new Intent(
										Intent.ACTION_VIEW).setData(marketUri);
								startActivity(marketIntent);
								dialog.cancel();
								finish();
								rated(true);

							}
						})
				.setNeutralButton("Need Work",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								finish();
								rated(true);
							}
						})

				.setPositiveButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								finish();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
		case CUSTOM_DIALOG_ID:
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog);
		question = (EditText)dialog.findViewById(R.id.edit_question);
		answer = (EditText)dialog.findViewById(R.id.edit_answer);
		save= (Button)dialog.findViewById(R.id.dialogupdate);
		// Stored values appear as hints, not as editable text.
		question.setHint(AppLockerPreference.getInstance(getApplicationContext()).getmQuestion());
		answer.setHint(AppLockerPreference.getInstance(getApplicationContext()).getmAnswer());
		save.setOnClickListener(dialogButtonClick);
		break;
		
		case CHANGE_PASWORD:
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.change_pasword);
			change_password = (EditText)dialog.findViewById(R.id.change_pasword);
			verify_password = (EditText)dialog.findViewById(R.id.verify_pasword);
			save= (Button)dialog.findViewById(R.id.changedone);
			save.setOnClickListener(dialogButtonClick);
			break;
		}
		return dialog;
		
	}
	
	View.OnClickListener dialogButtonClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.dialogupdate:
				// An empty field shows a toast and returns, leaving the dialog open.
				if (question.length() == 0 || answer.length() == 0) {
					Toast.makeText(StartScreen.this, "Plz enter security question and Answer to continue", Toast.LENGTH_SHORT).show();
					return;
				}
				else {
			
				// Each value is committed through its own editor.
				preferences.edit().putString("question",
						question.getText().toString()).commit();
				preferences.edit().putString("answer",
						answer.getText().toString()).commit();
				
				dismissDialog(CUSTOM_DIALOG_ID);
				showDialog(CHANGE_PASWORD);
				break;
				}
					case R.id.changedone:
						if (change_password.length() == 0 || verify_password.length() == 0) {
							Toast.makeText(StartScreen.this, "Plz enter Password to continue", Toast.LENGTH_SHORT).show();
							return;
						}
						else {
					// The password is saved only on an exact match; a mismatch clears both fields
					// and keeps the dialog open.
					if (change_password.getText().toString().equals(verify_password.getText().toString())) {
							preferences.edit().putString("password",
									change_password.getText().toString()).commit();
							Toast.makeText(StartScreen.this, "Your Pasword Has Been Saved", Toast.LENGTH_SHORT).show();
							dismissDialog(CHANGE_PASWORD);
							appInstalled();
							
					}
					else { Toast.makeText(StartScreen.this, "Paswords Entered Dont Match", Toast.LENGTH_SHORT).show();
					change_password.setText("");
					verify_password.setText("");
							return;
					}	}
					
					
			}
		}
	};
	
	/**
	 * Writes both flags in one commit before starting DetectorService and the menu screen.
	 */
	void appInstalled(){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(PREF_INSTALLED, true);
		editor.putBoolean("service_enabled", true);
		editor.commit();
		dismissDialog(CUSTOM_DIALOG_ID);
		startService(new Intent(StartScreen.this, DetectorService.class));
		startActivity(intent);
	}	
}
