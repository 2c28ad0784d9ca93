/*
 * Backs an adapter view of function tiles, each showing an icon and a name from a FunctionList, on
 * a background color chosen by position. The constructor sizes every icon as a square one tenth of
 * the screen's shorter side. getView reuses recycled rows through a ViewHolder, so the id lookups
 * and sizing run only when a row is first inflated.
 */
package com.app.locker.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.locker.mobilelocker.R;

import java.util.ArrayList;
import java.util.List;

 public class FunctionAppAdapter extends BaseAdapter {

	Context context;
	List<FunctionList> funList;
	int width, height;
	LinearLayout.LayoutParams lp;
	public FunctionAppAdapter(ArrayList<FunctionList> fun_list,
			Activity context) {
		funList = fun_list;
		
		this.context = context;
		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		width = metrics.widthPixels;
		height = metrics.heightPixels;

		// With 1080x1920, the shorter side is 1080, giving 108x108 icons in both portrait and
		// landscape.
		if (width < height) {
			lp = new LinearLayout.LayoutParams(width / 10, width / 10);
		} else {
			lp = new LinearLayout.LayoutParams(height / 10, height / 10);

		}

	}

	@Override
	public final int getCount() {
		return funList.size();
	}

	@Override
	public final Object getItem(int position) {
		return funList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are plain positions, so they change if funList is reordered.
		return position;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
	}

	/**
	 * Colors are picked by position, so row 0 and row 6 both get #ce5043.
	 */
	String[] colors={
			"#ce5043",
			"#1aa1e1",
			"#658092",
			"#e11ad5",
			"#e19d1a",
			"#b3c833",
			"#ce5043",
			"#658092",
			"#1aa1e1",
			"#e19d1a",
			"#b3c833",
			"#e11ad5"		
	};
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View v;
		if (convertView == null) {
			// The cast relies on the context being an Activity, which the constructor's parameter
			// type ensures.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			v = inflater.inflate(R.layout.function_list_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) v.findViewById(R.id.app_icon_view);
			holder.name = (TextView) v.findViewById(R.id.app_name_view);
			// The icon size is applied only on inflate; recycled rows keep it.
			holder.icon.setLayoutParams(lp);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}
		FunctionList info = funList.get(position);
		holder.icon.setImageResource(info.icon);
		holder.name.setText(info.funName);
		 v.setBackgroundColor(Color.parseColor(colors[position]));
		return v;
	}
}
