/*
 * Lists the selected files held in a map from file path to display text, one row per entry, in the
 * order the map's key set iterates. Each row shows the text, a thumbnail built on a background
 * task, and a mark that, when tapped, removes that entry from the map, redraws the list and
 * reports the path to the gallery screen. The image view's tag holds the path a row currently
 * shows, so a task finishing after the row was reused for another file leaves the row alone.
 */
package com.app.locker.securemydata;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.locker.mobilelocker.LoadImage;
import com.app.locker.mobilelocker.R;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

public class AdapterGallerySelectedFiles extends BaseAdapter {

	Context context;
	/**
	 * Held by reference, so removals made through the deselect mark change the caller's map too.
	 */
	HashMap<String, String> hashMap;
	/**
	 * A live view of the map's keys, so it follows removals without being rebuilt.
	 */
	Set<String> keySet;
	int layoutId = 0;
	GalleryScreen activityGallery;

	public AdapterGallerySelectedFiles(Context context, int layoutId,
			HashMap<String, String> hashMap) {
		super();
		this.context = context;
		this.hashMap = hashMap;
		this.layoutId = layoutId;
		keySet = hashMap.keySet();
	}

	/**
	 * Only this constructor sets activityGallery, which the deselect listener calls.
	 */
	public AdapterGallerySelectedFiles(GalleryScreen context, int layoutId,
			HashMap<String, String> hashMap) {
		super();
		activityGallery = context;
		this.context = context;
		this.hashMap = hashMap;
		this.layoutId = layoutId;
		keySet = hashMap.keySet();
	}

	@Override
	public int getCount() {
		return hashMap.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives back the position rather than the entry; rows read their path from the key set
		// instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			// The context must be an Activity, or this cast throws ClassCastException.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			view = inflater.inflate(layoutId, null);
			holder = new ViewHolder();

			holder.txtImageName = (TextView) view
					.findViewById(R.id.textFileName);
			holder.image = (ImageView) view
					.findViewById(R.id.image);
			holder.imageSelected = (ImageView) view
					.findViewById(R.id.imageViewSelected);

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Skips binding for a position past the map's end, e.g. with 3 entries position 3 returns
		// the row unchanged.
		if (hashMap.size() > position) {
			// Builds a fresh array of keys on each bind, so with keys iterating a, b, c, position
			// 1 gives b; the cost grows with the map size per row.
			final String filePath = (String) keySet.toArray()[position];
			String value = hashMap.get(filePath);
			holder.imageSelected.setTag(position);
			// A reused row drops the other file's thumbnail, and a task still loading that one
			// leaves the row alone.
			if (!filePath.equals(holder.image.getTag())) holder.image.setImageBitmap(null);
			holder.image.setTag(filePath);

			// Removes the file from the selection and updates the gallery
			holder.imageSelected.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					hashMap.remove(filePath);
					notifyDataSetChanged();
					activityGallery.checkKeyExistenceInGalery(filePath);
				}
			});

			holder.txtImageName.setText(value);

			// A null or empty path gets no thumbnail task.
			if (null != filePath) {
				if (filePath.length() > 0) {
					String extension = GalleryScreen.getExtension(new File(
							filePath));
					// Starts a new task on every bind, so fast scrolling can run several for one
					// row; the tag check decides which result is shown.
					new SetThumbnail().execute(new Thumbnail(holder, extension,
							filePath));
				}

			}

		}

		return view;
	}

	class ViewHolder {
		TextView txtImageName;
		ImageView image;
		ImageView imageSelected;
	}

	// Loads an image or video thumbnail off the UI thread
	class SetThumbnail extends AsyncTask<Thumbnail, Void, Bitmap> {
		ViewHolder holder;
		String path;

		@Override
		protected Bitmap doInBackground(Thumbnail... params) {
			// Kept in fields so onPostExecute, on the UI thread, can reach the holder and path.
			holder = params[0].getHolder();
			String extension = params[0].getExtension();
			path = params[0].getPath();
			Bitmap thumb = null;

			if (extension.equalsIgnoreCase("jpg")
					|| extension.equalsIgnoreCase("jpeg")
					|| extension.equalsIgnoreCase("png")
					|| extension.equalsIgnoreCase("bmp")
					|| extension.equalsIgnoreCase("gif")) {

				// Decodes the image no larger than needed, then scales and crops it to 100x100.
				thumb = ThumbnailUtils.extractThumbnail(LoadImage.decodeSampledBitmapFromResource(
						context, Uri.fromFile(new File(path)), 100, 100), 100, 100);
			} else if (extension.equalsIgnoreCase("3gp")
					|| extension.equalsIgnoreCase("mp4")) {

				// MICRO_KIND asks for a small square frame from the video.
				thumb = ThumbnailUtils.createVideoThumbnail(path,
						MediaStore.Images.Thumbnails.MICRO_KIND);

			}

			return thumb;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Unknown extensions give null and set nothing.
			if (result != null && path.equals(holder.image.getTag())) {
				holder.image.setImageBitmap(result);
			}
		}
	}

	/**
	 * Bundles what one thumbnail task needs, since execute takes a single parameter type.
	 */
	class Thumbnail {
		ViewHolder holder;
		String extension;
		String path;

		public Thumbnail(ViewHolder holder, String extension, String path) {
			super();
			this.holder = holder;
			this.extension = extension;
			this.path = path;
		}

		public ViewHolder getHolder() {
			return holder;
		}

		public String getExtension() {
			return extension;
		}

		public String getPath() {
			return path;
		}

	}

}
