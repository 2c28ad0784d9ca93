/*
 * Shows a preview keypad whose digits reshuffle in a short animation, plus a checkbox that stores
 * whether keypad randomizing is on under ENABLE_RANDOM_KEYBOARD. onCreateView sizes square cells
 * from the screen width, attaches ButtonAdapter to the grid and calls the runnable once. The
 * runnable then reposts itself on the handler, shuffling numberArr and refreshing the adapter on
 * each run until its counter runs out. The adapter builds 12 cells from numberArr, with backspace
 * and enter icons in two fixed slots.
 */
package com.app.locker.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;

import com.app.locker.mobilelocker.R;

import java.util.Random;

public class RandomKeyboardFragment extends Fragment {

	/**
	 * Preference key that the checkbox writes.
	 */
	public static String ENABLE_RANDOM_KEYBOARD ="com.app.locker.mobilelocker.ENABLE_RANDOM_KEYBOARD";
	Activity mContext;

	public RandomKeyboardFragment(Activity context) {
		mContext=context;
	}
	/**
	 * Delay in milliseconds between shuffles.
	 */
	int TIME_INTERVAL=200;
	int[] numberArr = new int[]{1,2,3,4,5,6,7,8,9,0};

	Handler handler = new Handler();

	/**
	 * Countdown of runs left in one animation; it is reset to 20 when the animation stops.
	 */
	int count=20;
	ButtonAdapter adapter;
	SharedPreferences preference;
	Runnable runnable = new Runnable() {

		@Override
		public void run() {

			// The first call, from onCreateView, drops the count to 19. Runs at 19 down to 1 each
			// shuffle, giving 19 shuffles about 200 ms apart. At 0 the count resets and nothing is
			// reposted, so the next onCreateView plays the full animation again.
			count--;
			if(count==0)
			{
				count=20;
				return ;
			}
			shuffleArray(numberArr);
			adapter.notifyDataSetChanged();
			handler.postDelayed(runnable, TIME_INTERVAL);
		}
	};

	/**
	 * Fisher-Yates shuffle
	 */
	void shuffleArray(int[] ar)
	{
		Random rnd = new Random();
		// At i = 0 the element swaps with itself.
		for (int i = ar.length - 1; i >= 0; i--)
		{
			int index = rnd.nextInt(i + 1);
			int temp = ar[index];
			ar[index] = ar[i];
			ar[i] = temp;
		}
	}
	AbsListView.LayoutParams params;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("pattern", "onCreate MainActivity");
		preference=PreferenceManager.getDefaultSharedPreferences(mContext);
		View view=inflater.inflate(R.layout.randomize_keyboard, container, false);
		Display display=mContext.getWindowManager().getDefaultDisplay();
		int width=display.getWidth();
		// Each cell is a square of a fifth of the screen width, for example 216 px on a 1080
		// px-wide display.
		params=new AbsListView.LayoutParams(width/5, width/5);
		final CheckBox enableRandom=(CheckBox) view.findViewById(R.id.randomiz_checkbox);
		GridView randomKeyboard=(GridView) view.findViewById(R.id.random_grid);
		adapter=new ButtonAdapter(mContext);
		randomKeyboard.setAdapter(adapter);
		HorzScrollWithListMenu.mainFooter.setVisibility(View.VISIBLE);
		// Called directly, so the first shuffle happens on the UI thread before the view is
		// returned.
		runnable.run();
		enableRandom.setChecked(preference.getBoolean(ENABLE_RANDOM_KEYBOARD, false));
		enableRandom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				// Each toggle is committed at once under ENABLE_RANDOM_KEYBOARD.
				preference.edit().putBoolean(ENABLE_RANDOM_KEYBOARD, enableRandom.isChecked()).commit();
			}
		});
		return view;
	}
	public class ButtonAdapter extends BaseAdapter {

		private Context context;

		public ButtonAdapter(Context c) {
			context = c;
		}

		@Override
		public int getCount() {
			// Ten digits plus the backspace and enter cells give 12 positions.
			return numberArr.length+2;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				// Positions 9 and 11 become icon buttons; position 10 shows numberArr[9], so the
				// digits fill positions 0–8 and 10.
				if (position == 9 || position == 11) {
					ImageButton imgButton = new ImageButton(context);
					if (position == 9) {
						Drawable myIcon = context.getResources().getDrawable(R.drawable.backpress2);
						// Multiplying by transparent and adding the app colour paints the icon's
						// pixels solid in the app colour.
						ColorFilter filter = new LightingColorFilter(
								Color.TRANSPARENT, mContext.getResources().getColor(R.color.app_color_dark));
						myIcon.setColorFilter(filter);
						imgButton.setImageDrawable(myIcon);
					} else if (position == 11) {
						Drawable myIcon = context.getResources().getDrawable(R.drawable.enter2);
						ColorFilter filter = new LightingColorFilter(
								Color.TRANSPARENT, mContext.getResources().getColor(R.color.app_color_dark));
						myIcon.setColorFilter(filter);
						imgButton.setImageDrawable(myIcon);

					}
					// Each view gets its own copy of the shared layout params.
					imgButton.setLayoutParams(new AbsListView.LayoutParams(params));

					convertView=imgButton;
				} else {
					Button textBtn = new Button(context);
					textBtn.setGravity(Gravity.CENTER);
					// The font is loaded only when a new text button is created, not when a cell
					// is reused.
					Typeface font = Typeface.createFromAsset(context.getAssets(), "HoboStd.otf");
					textBtn.setTypeface(font);
					textBtn.setTextColor(mContext.getResources().getColor(R.color.app_color_dark));
					textBtn.setTextSize(30);
					textBtn.setLayoutParams(new AbsListView.LayoutParams(params));
					convertView=textBtn;
				}
				// The ring background is set only on newly built cells; reused cells keep theirs.
				convertView.setBackgroundResource(R.drawable.ring1);
			}
			// The digit is set on reused cells too, so a shuffle shows.
			if (convertView instanceof Button && position != 9 && position != 11)
				((Button) convertView).setText(numberArr[position == 10 ? position - 1 : position] + "");
			// The view id is set to the grid position.
			convertView.setId(position);
			return convertView;
		}
	}
 

}
