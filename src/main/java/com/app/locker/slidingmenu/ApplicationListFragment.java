/*
 * On each onCreateView, lists every launcher activity sorted by label, showing per row the app's
 * icon, label and a lock box. The box is read from and written to the locked-apps set in
 * AppLockerPreference, keyed by package name.
 */
package com.app.locker.slidingmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.locker.mobilelocker.AppLockerPreference;
import com.app.locker.mobilelocker.R;

import java.util.Collections;
import java.util.List;

/**
 * Lists the installed apps that have a launcher entry, each with a box that locks or unlocks it.
 * Like its siblings it is only used by calling onCreateView from HorzScrollWithListMenu, so it
 * works from the Activity given to the constructor.
 */
@SuppressLint("ValidFragment")
public class ApplicationListFragment extends Fragment {

	Activity mContext;
	PackageManager pm;
	/**
	 * Filled and sorted in onCreateView; the adapter reads positions from it, so it must not
	 * change while the list shows.
	 */
	List<ResolveInfo> apps;

	public ApplicationListFragment(Activity context) {
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.application_list, container, false);
		HorzScrollWithListMenu.mainFooter.setVisibility(View.VISIBLE);

		pm = mContext.getPackageManager();
		Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
		launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Each launcher activity is its own entry, so an app with two of them gets two rows that
		// share one lock state.
		apps = pm.queryIntentActivities(launcherIntent, 0);
		// DisplayNameComparator orders by the loaded label, so the list is alphabetical by what
		// the user sees.
		Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));

		ListView appList = (ListView) view.findViewById(R.id.application_list);
		appList.setAdapter(new AppAdapter());
		return view;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
		CheckBox lock;
	}

	class AppAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return apps.size();
		}

		@Override
		public Object getItem(int position) {
			return apps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View v;
			// A new row is inflated only when there is none to recycle; the holder saves the three
			// view lookups on reuse.
			if (convertView == null) {
				v = mContext.getLayoutInflater().inflate(R.layout.application_list_item, parent, false);
				holder = new ViewHolder();
				holder.icon = (ImageView) v.findViewById(R.id.app_icon);
				holder.name = (TextView) v.findViewById(R.id.app_name);
				holder.lock = (CheckBox) v.findViewById(R.id.app_lock);
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (ViewHolder) v.getTag();
			}
			ResolveInfo info = apps.get(position);
			final String packageName = info.activityInfo.packageName;
			holder.icon.setImageDrawable(info.loadIcon(pm));
			holder.name.setText(info.loadLabel(pm));
			// A recycled row still has the listener of its old app, so it is removed before the
			// box shows this app's state.
			holder.lock.setOnCheckedChangeListener(null);
			// The box is reset from the stored set on every bind, so a recycled row never shows
			// the previous app's state.
			holder.lock.setChecked(AppLockerPreference.getInstance(mContext).isApplicationLocked(packageName));
			// The listener captures this row's packageName, and each toggle commits the change at
			// once.
			holder.lock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					AppLockerPreference.getInstance(mContext).setApplicationLocked(packageName, isChecked);
				}
			});
			return v;
		}
	}
}
