/*
 * Shows a grid of six theme previews and, when one is tapped, saves that theme's drawable IDs and
 * text color to the default shared preferences, then redraws the grid to highlight it. The arrays
 * are parallel, so grid position i picks element i from each of them. The selected theme is found
 * in getView by comparing each cell's background ID with the stored one. onCreateView sets up the
 * preferences and the two layout-param objects before attaching the adapter, because getView reads
 * all three.
 */
package com.app.locker.slidingmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.locker.mobilelocker.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

@SuppressLint("ValidFragment")
public class ThemesSelectionFragment extends Fragment {

	public static final String THEME_BACKGROIND = "com.app.locker.mobilelocker.THEME_BACKGROIND";
	public static final String OUTER_RING_BG = "com.app.locker.mobilelocker.OUTER_RING_BG";
	public static final String INNER_RING_BG = "com.app.locker.mobilelocker.INNER_RING_BG";
	public static final String TEXT_BOX_BG = "com.app.locker.mobilelocker.TEXT_BOX_BG";
	public static final String TEXT_COLOR = "com.app.locker.mobilelocker.TEXT_COLOR";
	public static final String RING_BTN = "com.app.locker.mobilelocker.RING_BTN";

	/**
	 * Preview images shown in the cells; their count sets the grid size, so every other array must
	 * have at least this many entries (six each here).
	 */
	Integer[] imageIDs = { R.drawable.sample1, R.drawable.sample2,
			R.drawable.sample3, R.drawable.sample4, R.drawable.sample5,
			R.drawable.sample6 };

	Integer[] outer_ring_back = { R.drawable.ring1, R.drawable.ring2,
			R.drawable.ring3, R.drawable.ring4, R.drawable.ring5,
			R.drawable.ring6 };
	Integer[] inner_ring_back = { R.drawable.mark1, R.drawable.mark2,
			R.drawable.mark3, R.drawable.mark4, R.drawable.mark5,
			R.drawable.mark6 };
	Integer[] theme_back = { R.drawable.background1, R.drawable.background2,
			R.drawable.background3, R.drawable.background4,
			R.drawable.background5, R.drawable.background6, };
	Integer[] textBox_back = { R.drawable.textbox1, R.drawable.textbox2,
			R.drawable.textbox3, R.drawable.textbox4, R.drawable.textbox5,
			R.drawable.textbox6, };

	Integer[] ring_btn = { R.drawable.ringbtn1, R.drawable.ringbtn2,
			R.drawable.ringbtn3, R.drawable.ringbtn4, R.drawable.ringbtn5,
			R.drawable.ringbtn6, };

	/**
	 * Text colors are stored as hex strings with putString, unlike the other values, which are
	 * stored as resource IDs.
	 */
	String[] textcolor = { "#c2ff6c", "#ebe5ff", "#a0ff9f", "#76fbff",
			"#76fbff", "#cdabff", };

	/**
	 * Screen size in pixels, read in onCreateView; on a 1080x1920 screen each cell becomes 360x640
	 * and each image 270x480.
	 */
	int width;
	int height;

	/**
	 * Each of these objects is created once and given to the views of every cell that getView
	 * builds.
	 */
	RelativeLayout.LayoutParams lp2;
	LinearLayout.LayoutParams lp1;

	SharedPreferences preferences;
	SharedPreferences.Editor pref_editor;
	Activity mContext;

	/**
	 * The activity is kept and used for resources, preferences and the inflater; there is no
	 * no-argument constructor, and the lint check for that is suppressed.
	 */
	public ThemesSelectionFragment(Activity context) {
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("pattern", "onCreate MainActivity");
		View view = inflater.inflate(R.layout.select_theam_layout, container,
				false);
		AdView adView = (AdView) view.findViewById(R.id.adViewbanner);
		if (adView != null) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		DisplayMetrics displaymetrics = mContext.getResources()
				.getDisplayMetrics();
		width = displaymetrics.widthPixels;
		height = displaymetrics.heightPixels;

		// The preferences must exist before the adapter is set, because getView reads the saved
		// background.
		preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		pref_editor = preferences.edit();

		GridView themeGridView = (GridView) view.findViewById(R.id.gridview);
		lp1 = new LinearLayout.LayoutParams(width / 3, height / 3);
		lp2 = new RelativeLayout.LayoutParams(width / 4, height / 4);

		final ImageAdapter adapter = new ImageAdapter(mContext);
		HorzScrollWithListMenu.mainFooter.setVisibility(View.VISIBLE);
		themeGridView.setAdapter(adapter);

		// Store all resources of the chosen theme and refresh the selection highlight
		themeGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {

						// Tapping position 2, for example, stores background3, ring3, mark3,
						// textbox3, "#a0ff9f" and ringbtn3 under their keys.
						pref_editor
								.putInt(THEME_BACKGROIND,
										theme_back[position]);
						pref_editor.putInt(OUTER_RING_BG,
								outer_ring_back[position]);
						pref_editor
								.putInt(INNER_RING_BG,
										inner_ring_back[position]);
						pref_editor.putInt(TEXT_BOX_BG,
								textBox_back[position]);
						pref_editor.putString(TEXT_COLOR, textcolor[position]);
						pref_editor.putInt(RING_BTN, ring_btn[position]);
						// commit writes synchronously, so the redraw on the next line already sees
						// the new background ID.
						pref_editor.commit();
						// Rebinding the visible cells moves the highlight to the new choice.
						adapter.notifyDataSetChanged();
					}

				});
		return view;
	}

	public class ImageAdapter extends BaseAdapter {

		private Context context;

		public ImageAdapter(Context c) {
			context = c;
		}

		@Override
		public int getCount() {
			return imageIDs.length;
		}

		/**
		 * The item and its ID are both just the position, which the click handler uses as the
		 * array index.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled view reuses its holder, so inflation and the layout params happen only
			// for new cells.
			View view = convertView;
			ViewHolder viewHolder;
			if (view == null) {
				// The context is cast to Activity; this works here because the adapter is built
				// with mContext.
				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				viewHolder = new ViewHolder();
				view = inflater.inflate(R.layout.grid_item, null);
				viewHolder.itemLayout = (LinearLayout) view
						.findViewById(R.id.itemlayout);
				viewHolder.themeframe = (RelativeLayout) view
						.findViewById(R.id.theme_frame);
				viewHolder.icon = (ImageView) view.findViewById(R.id.imageview);
				viewHolder.itemLayout.setLayoutParams(lp1);
				viewHolder.icon.setLayoutParams(lp2);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			// Highlight the currently selected theme
			if (theme_back[position] == preferences.getInt(THEME_BACKGROIND,
					R.drawable.background2)) {
				viewHolder.themeframe.setBackgroundColor(mContext
						.getResources().getColor(R.color.app_color_dark));
				viewHolder.themeframe.setPadding(5, 5, 5, 8);
			} else {
				viewHolder.themeframe
						.setBackgroundResource(R.drawable.background_with_shadow);
				viewHolder.themeframe.setPadding(5, 5, 5, 8);
			}

			viewHolder.icon.setImageResource(imageIDs[position]);
			System.gc();
			return view;
		}
	}

	/**
	 * Caches each cell's views in the view's tag so that findViewById runs only once per inflated
	 * cell.
	 */
	class ViewHolder {
		LinearLayout itemLayout;
		RelativeLayout themeframe;
		ImageView icon;

	}

}
