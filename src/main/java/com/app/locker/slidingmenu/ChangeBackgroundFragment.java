/*
 * Shows the current lock-screen background and lets the user replace it, clear it, or toggle the
 * gallery-background flag. The preview prefers a photo path stored under
 * ChangePhotoScreen.BACKGROIND_FROM_SDCARD. Otherwise it falls back to the drawable id stored
 * under ThemesSelectionFragment.THEME_BACKGROIND, defaulting to background2. Picking a new photo
 * is handed to the ChangePhotoScreen activity, while removing one clears the path and redraws the
 * fallback at once.
 */
package com.app.locker.slidingmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.locker.mobilelocker.ChangePhotoScreen;
import com.app.locker.mobilelocker.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

@SuppressLint("ValidFragment")
public class ChangeBackgroundFragment extends Fragment {
	/**
	 * These static fields hold the preview and preferences from the latest onCreateView and can be
	 * reached without a fragment instance.
	 */
	static public ImageView presentpic;
	static SharedPreferences preferences;
	Activity mContext;
	/**
	 * Preference key for the gallery-background checkbox.
	 */
	public static final String ENABLE_GALLERY_BG="com.app.locker.mobilelocker.ENABLE_GALLERY_BG";
	public ChangeBackgroundFragment(Activity context) {
		mContext=context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("pattern", "onCreate MainActivity");
		View view=inflater.inflate(R.layout.chang_photo_frag, container, false);
		AdView adView = (AdView) view.findViewById(R.id.adViewbanner);
		if (adView != null) {
			// Requests device data
			AdRequest adRequest = new AdRequest.Builder()
					.build();

			// Start loading the ad in the background.
			adView.loadAd(adRequest);
		}
		Display display = mContext.getWindowManager().getDefaultDisplay();

		presentpic = (ImageView) view.findViewById(R.id.imageView1);
		// The preview is half the screen in each dimension, so a 1080x1920 display gives a 540x960
		// image view; RelativeLayout params are used for its parent.
		presentpic.setLayoutParams(new RelativeLayout.LayoutParams(display.getWidth() / 2, display
				.getHeight() / 2));
		Button change_pic = (Button) view.findViewById(R.id.chang_pic_btn);
		Button remove_pic = (Button) view.findViewById(R.id.remove_pic_btn);
		preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		HorzScrollWithListMenu.mainFooter.setVisibility(View.GONE);
		String photo_url = preferences.getString(
				ChangePhotoScreen.BACKGROIND_FROM_SDCARD, null);
		if (photo_url != null) {
			// Decodes the file at the stored path into a bitmap, which is drawn as the image on
			// top of any background.
			Bitmap bitmap = BitmapFactory.decodeFile(photo_url);
			presentpic.setImageBitmap(bitmap);
		} else {
			// With no photo stored, the theme drawable is set as the view's background rather than
			// as its image.
			presentpic
					.setBackgroundResource(preferences.getInt(ThemesSelectionFragment.THEME_BACKGROIND, R.drawable.background2));
		}

		change_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, ChangePhotoScreen.class));

			}
		});
		remove_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Putting a null string acts as removing the key, so the next getString returns
				// the null default and the theme fallback applies.
				preferences.edit()
						.putString(ChangePhotoScreen.BACKGROIND_FROM_SDCARD, null)
						.commit();
				// Clearing the bitmap lets the theme background beneath it show.
				presentpic.setImageBitmap(null);
				presentpic
						.setBackgroundResource(preferences.getInt(
								ThemesSelectionFragment.THEME_BACKGROIND,
								R.drawable.background2));

			}
		});
		
		final CheckBox enableGallryBgCheck=(CheckBox) view.findViewById(R.id.enable_gallery_bg);
		// The box is set before its listener is attached, so restoring the stored value writes
		// nothing back.
		enableGallryBgCheck.setChecked(preferences.getBoolean(ENABLE_GALLERY_BG, false));
		enableGallryBgCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				preferences.edit().putBoolean(ENABLE_GALLERY_BG,enableGallryBgCheck.isChecked()).commit();
				
			}
		});
		
		return view;
	}
}
