/*
 * Shows the three lock-screen cover choices as a grid and highlights the one whose index is stored
 * in the default shared preferences under COVER_SELECTED. onCreateView builds the cell sizes from
 * the screen size and creates the shared adapter, whose getView reads those sizes and the stored
 * index for each cell. Tapping the first cell stores index 0 directly. The other two cells open
 * their own screens instead. onResume redraws the grid so the highlight follows the stored value
 * after returning.
 */
package com.app.locker.slidingmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.app.locker.lockpattern.FingureScanScreen;
import com.app.locker.lockpattern.ForceCloseTest;
import com.app.locker.mobilelocker.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

@SuppressLint("ValidFragment")
public class AppLockCoverFragment extends Fragment {
	/**
	 * Used for preferences, resources and starting activities, and cast to Activity by the
	 * adapter, so it must be an Activity.
	 */
	Context mContext;

	/**
	 * Static and replaced on each onCreateView; both the click listener and onResume refresh
	 * through it.
	 */
	public static ImageAdapter adapter;

	LinearLayout.LayoutParams lp1;
	RelativeLayout.LayoutParams lp2;

	int width, height;
	SharedPreferences preferences;

	/**
	 * Preference key holding the highlighted cell's index; getView reads it with default 0, so the
	 * first cell is highlighted until something else is stored.
	 */
	public static String COVER_SELECTED = "com.app.locker.mobilelocker.COVER_SELECTED";
	Integer[] imageIDs = { R.drawable.nocover, R.drawable.forceclose,
			R.drawable.fingurescan };

	public AppLockCoverFragment(Context context) {

		mContext = context;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View view = inflater
				.inflate(R.layout.cover_fragment, container, false);
		preferences = PreferenceManager.getDefaultSharedPreferences(mContext);

		AdView adView = (AdView) view.findViewById(R.id.adViewbanner);
		if (adView != null) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

		// Get Display height and width
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;

		GridView coverGridView = (GridView) view.findViewById(R.id.gridview);

		HorzScrollWithListMenu.mainFooter.setVisibility(View.VISIBLE);

		// Parameters
		lp1 = new LinearLayout.LayoutParams(width / 3, height / 3);
		// Each cell gets a third of the screen in each direction and its image a quarter; a
		// 1080x1920 display gives 360x640 cells and 270x480 images. These single objects are
		// shared by every cell the adapter inflates.
		lp2 = new RelativeLayout.LayoutParams(width / 4, height / 4);

		adapter = new ImageAdapter(mContext);
		coverGridView.setAdapter(adapter);
		coverGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {

						// Only position 0 writes the selection here; positions 1 and 2 start an
						// activity and leave the stored index unchanged in this method.
						switch (position) {
						case 0:
							preferences.edit()
									.putInt(AppLockCoverFragment.COVER_SELECTED,
											position).commit();
							break;
						case 1:
							Intent forceCloseIntent = new Intent(mContext,
									ForceCloseTest.class);
							mContext.startActivity(forceCloseIntent);
							break;
						case 2:
							Intent fingerScanIntent = new Intent(mContext,
									FingureScanScreen.class);
							mContext.startActivity(fingerScanIntent);
							break;
						}
						// Force Grid View to Update the Values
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

		public int getCount() {
			return imageIDs.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A recycled convertView keeps its ViewHolder tag and layout params, so inflation and
		 * sizing happen once per view while highlight and image are reapplied on every call.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			ViewHolder holder;

			if (view == null) {
				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.grid_item, null);
				holder.itemLayout = (LinearLayout) view
						.findViewById(R.id.itemlayout);
				holder.themeframe = (RelativeLayout) view
						.findViewById(R.id.theme_frame);
				holder.icon = (ImageView) view.findViewById(R.id.imageview);

				holder.itemLayout.setLayoutParams(lp1);
				holder.icon.setLayoutParams(lp2);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Both branches set background and padding because a recycled view may still carry the
			// other state.
			if (position == preferences.getInt(COVER_SELECTED, 0)) {
				holder.themeframe
						.setBackgroundColor(mContext.getResources().getColor(
								R.color.app_color_dark));
				holder.themeframe.setPadding(5, 5, 5, 8);
			} else {
				holder.themeframe
						.setBackgroundResource(R.drawable.background_with_shadow);
				holder.themeframe.setPadding(5, 5, 5, 8);
			}
			holder.icon.setImageResource(imageIDs[position]);
			System.gc();

			return view;
		}
	}

	/**
	 * Refreshes so the highlight matches the stored index on return; the adapter exists because
	 * onCreateView runs before onResume.
	 */
	@Override
	public void onResume() {
		Log.d("check", "AppLockCoverFragment onResume");
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	/**
	 * Holds the three child views so findViewById runs only when a cell is first inflated.
	 */
	class ViewHolder {
		LinearLayout itemLayout;
		RelativeLayout themeframe;
		ImageView icon;

	}
}
