package com.app.locker.securemydata;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.locker.mobilelocker.LoadImage;
import com.app.locker.mobilelocker.R;

import java.io.File;
import java.util.HashMap;

/**
 * Fills the GalleryScreen grid with the folders and files of the map, in the order of its key
 * set, which is the order GalleryScreen.onItemClick reads positions in.
 */
public class GalleryAdapter extends BaseAdapter {

	static final int FOLDER_COLOR = Color.parseColor("#E0A030");
	static final int FILE_COLOR = Color.DKGRAY;

	GalleryScreen context;
	int layoutId;
	HashMap<String, PhotoModel> hashMap;
	int thumbSize;

	public GalleryAdapter(GalleryScreen context, int layoutId,
			HashMap<String, PhotoModel> hashMap) {
		this.context = context;
		this.layoutId = layoutId;
		this.hashMap = hashMap;
		// three cells to a row
		thumbSize = context.w / 3;
	}

	@Override
	public int getCount() {
		return hashMap.size();
	}

	@Override
	public Object getItem(int position) {
		return getModel(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	PhotoModel getModel(int position) {
		return hashMap.get(hashMap.keySet().toArray()[position]);
	}

	class ViewHolder {
		ImageView image;
		TextView txtName;
		ImageView imageSelected;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = context.getLayoutInflater().inflate(layoutId, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.image);
			holder.txtName = (TextView) view.findViewById(R.id.textFileName);
			holder.imageSelected = (ImageView) view
					.findViewById(R.id.imageViewSelected);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		PhotoModel model = getModel(position);
		holder.txtName.setText(model.getFolderName());
		if (model.isFolder()) {
			holder.image.setBackgroundColor(FOLDER_COLOR);
			holder.image.setImageBitmap(null);
		} else {
			holder.image.setBackgroundColor(FILE_COLOR);
			if (model.getEnumGallery() == GalleryScreen.EnumGallery.IMAGES) {
				holder.image.setImageBitmap(decodeThumbnail(model
						.getThumbnailPath()));
			} else {
				holder.image.setImageBitmap(null);
			}
		}
		holder.imageSelected.setVisibility(model.isSelected() ? View.VISIBLE
				: View.INVISIBLE);
		return view;
	}

	/**
	 * Flips the selection of the file at position; view is its grid cell and selected its
	 * selection before the click.
	 */
	public void onImageItemClickListener(int position, View view,
			boolean selected) {
		getModel(position).setSelected(!selected);
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.imageSelected.setVisibility(selected ? View.INVISIBLE
				: View.VISIBLE);
	}

	// Decodes the image no larger than needed for a cell; null if it can't.
	Bitmap decodeThumbnail(String path) {
		// A file locked a moment ago is gone from its folder and has nothing to decode.
		if (!new File(path).exists()) {
			return null;
		}
		return LoadImage.decodeSampledBitmapFromResource(context, Uri.fromFile(new File(path)), thumbSize, thumbSize);
	}
}
