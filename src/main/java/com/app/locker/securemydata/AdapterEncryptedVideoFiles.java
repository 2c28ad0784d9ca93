package com.app.locker.securemydata;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.locker.mobilelocker.R;

import java.io.File;
import java.util.List;

/**
 * Fills a vault grid with the thumbnails of the locked files and marks the selected ones.
 */
public class AdapterEncryptedVideoFiles extends BaseAdapter {

	Activity activity;
	List<ModelEncryptedFile> list;

	public AdapterEncryptedVideoFiles(Activity activity,
			List<ModelEncryptedFile> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView image;
		ImageView imageSelected;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(
					R.layout.grid_encrypted_file, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.image);
			holder.imageSelected = (ImageView) view
					.findViewById(R.id.imageViewSelected);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		ModelEncryptedFile file = list.get(position);
		// A video whose thumbnail could not be made decodes to null and shows the cell colour.
		// A missing thumbnail shows the cell colour too, until SQLiteDatabaseBackUp remakes it.
		File thumbnail = new File(file.getFileThumbnail());
		holder.image.setImageBitmap(thumbnail.exists() ? BitmapFactory
				.decodeFile(thumbnail.getPath()) : null);
		holder.imageSelected.setVisibility(file.isSelected() ? View.VISIBLE
				: View.INVISIBLE);
		return view;
	}
}
