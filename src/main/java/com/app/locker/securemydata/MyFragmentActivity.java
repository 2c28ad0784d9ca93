/*
 * Hosts a three-page ViewPager of wallet fragments and prepares the folders they rely on: an
 * UnHideFiles folder on external storage, whose path is saved under "newPath" in the "settings"
 * preferences when first created, and a hidden .SecureMyData folder that receives database
 * backups. The backup button copies the app database into that folder through
 * SQLiteDatabaseBackUp.
 */
package com.app.locker.securemydata;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.app.locker.mobilelocker.R;

import java.io.File;

public class MyFragmentActivity extends FragmentActivity {
	ViewPager pager;
	final String TAG = "com.app.locker.securemydata";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_activity);
		
		String newPath = Environment.getExternalStorageDirectory() + "/"
				+ "UnHideFiles";
		File fileNewPath = new File(newPath);
		// The path is saved only on the run that creates the folder; VideoWallet falls back to
		// this same path when the preference is absent.
		if (!fileNewPath.exists()) {
			if (fileNewPath.mkdir()) {
				Log.i(TAG,
						"Directory Created = "
								+ fileNewPath.getPath());
				SharedPreferences settings = getSharedPreferences(
						"settings", 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("newPath", fileNewPath.getPath());
				editor.commit();
			} else {
				Log.i(TAG, "Directory Not Created");
			}
		}

		// Data Base Backup
		File directorySecureData = new File(
				Environment.getExternalStorageDirectory()
						+ "/.SecureMyData");
		if (directorySecureData.exists()) {
			Log.i(TAG, "Secure Directory Exist.");
		} else {
			directorySecureData.mkdir();
		}

		KeyStoreUtill.generateSecretKey(this);

		findViewById(R.id.buttonTakeBackUp).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				SQLiteDatabaseBackUp.copySQLiteToSDCard(MyFragmentActivity.this);
			}
		});
		
		pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        pager.setCurrentItem(0);
	}

	class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Three titles give three pages; getPageTitle indexes this array directly, so getCount
         * must stay equal to its length.
         */
        private final String[] TITLES = { "Optmize", "TaskManager","TaskManager"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

		@Override
		public Fragment getItem(int position) {
			
			Fragment fragment;
			// Position 0 yields an ImageWallet, and every other position, here 1 and 2, yields a
			// VideoWallet, so pages two and three show the same kind of fragment.
			switch(position)
			{
			case 0:
				fragment = ImageWallet.newInstance(MyFragmentActivity.this,position);
				break;
			
			default :
				fragment = VideoWallet.newInstance(MyFragmentActivity.this,position);
				break;
			}
			
			return fragment;
		}
    }
}
