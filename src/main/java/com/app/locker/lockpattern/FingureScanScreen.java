/*
 * Shows a mock fingerprint scanner and applies it as the lock cover when the user clicks it and
 * then long-presses it within one second. A click sets click and schedules its reset on handler,
 * and the long press checks that flag, stores 2 under AppLockCoverFragment.COVER_SELECTED,
 * refreshes that fragment's static adapter if it exists and closes the activity.
 */
package com.app.locker.lockpattern;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.locker.mobilelocker.R;
import com.app.locker.slidingmenu.AppLockCoverFragment;

public class FingureScanScreen extends Activity{

	
	Context mContext ;
	
	/**
	 * True only during the second after the latest click, and the long-press listener reads it.
	 */
	boolean click = false ;
	
	Handler handler = new Handler() ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fingure_scan_layout);
		mContext = this ;
		
		final ImageView fingureScan =  (ImageView) findViewById(R.id.fingureScanview);
		
		TextView fingureScanHelp = (TextView) findViewById(R.id.fingureScanHelp) ;
		fingureScanHelp.setText("How To Use? \n Click and then LongPress The Scanner. \n Lets try and Apply the cover");
		fingureScanHelp.setTextColor(Color.WHITE);
		
		fingureScan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				click = true ;
				Log.d("check", "scanner onClick");
				// A click cancels the earlier click's reset, so the one second runs from the last click.
				handler.removeCallbacksAndMessages(null) ;
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						click = false ;
						Log.d("check", "scanner postDelayed");
					}
				}, 1000) ;				
			}			
		});
		
		fingureScan.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
				Log.d("check", "scanner onLongClick");
				// the cover is applied only when a click came just before the long press
				if(click)
				{
					Toast.makeText(FingureScanScreen.this, "scan done", Toast.LENGTH_SHORT).show();
					Log.d("check", "Fingure scan applied");
					
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext) ;
					// The commit finishes the write before finish runs, so the choice is stored
					// when the screen closes.
					preferences.edit().putInt(AppLockCoverFragment.COVER_SELECTED, 2).commit() ;
					
					// The static adapter is null while no cover list has been built, and then only
					// the preference is saved.
					if(AppLockCoverFragment.adapter!=null){
						AppLockCoverFragment.adapter.notifyDataSetChanged();
					}
					
					finish();	
				}
				
				// Returning true consumes the long press so no click fires on release, and a long
				// press without an earlier click does nothing.
				return true;
			}
		});
		
	}

	
	
}
