/*
 * Lets the user pick a gallery image, shows it with a white border in a view where it can be
 * dragged, scaled and rotated, and saves the composed layout as a PNG background. onCreate starts
 * the gallery pick at once, and onActivityResult passes the chosen Uri to getPhoto, which decodes
 * it at a size bounded by the display and frames it before handing it to the view. Pressing save
 * deletes the newest file in the folder, renders the layout into a bitmap, writes it under
 * file_name and records its path in shared preferences. onDestroy reads that preference back to
 * refresh the background preview.
 */
package com.app.locker.mobilelocker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.locker.slidingmenu.ChangeBackgroundFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

public class ChangePhotoScreen extends PromoWrapper {

	/**
	 * Preference key under which save stores the absolute path of the last saved background PNG;
	 * onDestroy reads it again.
	 */
	public static final String BACKGROIND_FROM_SDCARD = "com.app.locker.mobilelocker.BACKGROIND_FROM_SDCARD";
	private static final int PICK_FROM_GALLERY = 0;
	Activity mContext;
	public CustomImageView customImageView;
	RelativeLayout relLayout;
	Bitmap resultImage;
	boolean saved;
	/**
	 * Folder on external storage for saved backgrounds; deleteLatest, saveBitmapToSDCard and the
	 * media scan all work in it.
	 */
	final String local_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "App Lock" + "/";
	String file_name;
	SharedPreferences preference;
	/**
	 * Static, so the last picked and bordered bitmap stays reachable from other classes after this
	 * activity finishes.
	 */
	public static Bitmap src_bitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mContext = ChangePhotoScreen.this;
		preference = PreferenceManager.getDefaultSharedPreferences(mContext);
		Log.d("pattern", "onCreate MainActivity");

		relLayout = (RelativeLayout) findViewById(R.id.customimageView);
		customImageView = new CustomImageView(mContext);
		relLayout.addView(customImageView);

		// A millisecond timestamp is fixed once per opened screen, so the written file, the media
		// scan and the stored preference all name the same file.
		file_name = System.currentTimeMillis() + ".png";

		// The picker opens straight away, and its result arrives in onActivityResult, which either
		// fills the view or closes the screen.
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, PICK_FROM_GALLERY);

		final ImageButton save_image = (ImageButton) findViewById(R.id.save_image);
		final ImageButton save_cancel = (ImageButton) findViewById(R.id.save_cancle);

		save_image.setOnClickListener(buttonClickListner);
		save_cancel.setOnClickListener(buttonClickListner);
	}

	View.OnClickListener buttonClickListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.save_image:
				// The most recently modified file in the folder is deleted before the new one is
				// written, so a repeated save replaces the last written file instead of adding
				// another.
				deleteLatest();
				// The bitmap matches the layout's current size, so drawing the layout into it
				// captures the photo with its drag, scale and rotation exactly as shown.
				resultImage = Bitmap.createBitmap(relLayout.getWidth(), relLayout.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(resultImage);
				relLayout.draw(c);
				save();
				finish();
				break;
			case R.id.save_cancle:
				finish();
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		// A null intent, as when the picker is backed out of, leaves the screen open with an empty
		// view.
		if (imageReturnedIntent != null) {
			Uri selectedImage = null;
			switch (requestCode) {
			case PICK_FROM_GALLERY:
				if (resultCode == RESULT_OK) {
					Log.d("test", "image from gallery");
					selectedImage = imageReturnedIntent.getData();
				}
				break;
			}
			Log.d("test", "image from gallery url " + selectedImage);
			Bitmap phoBitmap = getPhoto(selectedImage);
			// A null bitmap from getPhoto closes the screen, since there is nothing to place.
			if (phoBitmap != null) {
				src_bitmap = phoBitmap;
				customImageView.setSticker(src_bitmap);
			} else
				finish();
		}
	}

	/**
	 * Decodes in two passes: the first reads only the bounds from the stream, and the second asks
	 * LoadImage for a bitmap at a target size. A white frame is then drawn around the result, and
	 * null is returned when no bitmap was decoded.
	 */
	Bitmap getPhoto(Uri selectedImage) {
		InputStream inputStream = null;
		try {
			inputStream = mContext.getContentResolver().openInputStream(selectedImage);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
		// allocating any pixels.
		bitmapOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(inputStream, null, bitmapOptions);

		int imageWidth = bitmapOptions.outWidth;
		int imageHeight = bitmapOptions.outHeight;

		Log.d("test", "File image without load " + imageWidth + " , " + imageHeight);

		Bitmap phoBitmap = null;
		float scale;
		// Landscape images are targeted at 70% of the display width. For example, a 2000x1000
		// photo on a 1080-wide display gets scale 756/2000 = 0.378 and a target of 756x378.
		if (imageWidth > imageHeight) {
			if (imageWidth > 0.7f) {
				scale = (0.7f * mContext.getWindowManager().getDefaultDisplay().getWidth()) / imageWidth;
				phoBitmap = LoadImage.decodeSampledBitmapFromResource(mContext, selectedImage, (int) (imageWidth * scale), (int) (imageHeight * scale));
			} else
				phoBitmap = LoadImage.decodeSampledBitmapFromResource(mContext, selectedImage, imageWidth, imageHeight);
		} else // portreit = phone
		{
			// Only a portrait or square image taller than 40% of the display height is shrunk, and
			// shorter ones keep their own size. For example, with a 1920 display height the limit
			// is 768, so a 1000x1500 photo gets scale 0.512 and a target of 512x768.
			if (imageHeight > (0.4f * mContext.getWindowManager().getDefaultDisplay().getHeight())) {
				scale = (0.4f * mContext.getWindowManager().getDefaultDisplay().getHeight()) / imageHeight;
				phoBitmap = LoadImage.decodeSampledBitmapFromResource(mContext, selectedImage, (int) (imageWidth * scale), (int) (imageHeight * scale));
			} else
				phoBitmap = LoadImage.decodeSampledBitmapFromResource(mContext, selectedImage, imageWidth, imageHeight);
		}

		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Bitmap boundryImage = null;
		if (phoBitmap == null)
			boundryImage = null;
		else {
			Display display = mContext.getWindowManager().getDefaultDisplay();
			// Integer division: a 1080-wide display gives an 18-pixel border on each side, so the
			// framed bitmap is 36 pixels larger in each dimension.
			float boundryW = display.getWidth() / 60;
			boundryImage = Bitmap.createBitmap((int) (phoBitmap.getWidth() + 2 * boundryW), (int) (phoBitmap.getHeight() + 2 * boundryW), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(boundryImage);
			// The white fill left uncovered by the photo becomes the visible border.
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(phoBitmap, boundryW, boundryW, new Paint());
		}

		return boundryImage;
	}

	/**
	 * On success, the file is announced to the media scanner both by broadcast and through a
	 * scanner connection, and its path is stored with commit, which writes synchronously before
	 * finish runs.
	 */
	void save() {
		saved = saveBitmapToSDCard(resultImage);
		if (saved) {
			mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(local_path + file_name))));
			scanNewImageAdded();
			preference.edit().putString(BACKGROIND_FROM_SDCARD, local_path + file_name).commit();
			Toast.makeText(mContext, "Pic Saved in: app Lock/" + file_name, Toast.LENGTH_LONG).show();
		} else {
			Log.d("check", "image not saved");
		}
	}

	/*
	 * new added image will not come in list until we scan again, thats why we are writing this function..
	 */
	private void scanNewImageAdded() {
		Log.i("check", "adding image to media store...");
		// The anonymous client creates its connection in a field initializer and connects in its
		// instance initializer, so constructing it starts the work; the scan is requested once
		// connected, and the connection is closed when the scan completes.
		new MediaScannerConnection.MediaScannerConnectionClient() {
			MediaScannerConnection con = new MediaScannerConnection(mContext, this);

			{
				con.connect();
				Log.i("check", "Connection to MediaStore created...");
			}

			@Override
			public void onMediaScannerConnected() {
				con.scanFile(local_path + file_name, "image/png");
				Log.i("check", "mImageSavePath scanning started..." + local_path + file_name);
			}

			@Override
			public void onScanCompleted(String path, Uri uri) {
				con.disconnect();
				Log.i("check", "scanning completed...");
			}

		};
	}

	/**
	 * Returns true only when compress reports success and flushing and closing raise no exception.
	 * Any exception or unmounted storage yields false, and unmounted storage also shows a toast.
	 */
	boolean saveBitmapToSDCard(Bitmap bitmap) {
		FileOutputStream out;
		boolean result = false;

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File dir = new File(local_path);

			if (!dir.exists()) {
				Log.d("check", "directry doesnot exist");
				dir.mkdirs();
			} else
				Log.d("check", "directry exist");
			try {
				out = new FileOutputStream(local_path + file_name);
				// The quality value has no effect for PNG, which is lossless.
				result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.d("check", "FileNotFoundException" + e.getMessage());
				result = false;
			} catch (IOException e) {
				e.printStackTrace();
				Log.d("check", "IOException" + e.getMessage());
				result = false;
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("check", "Exception" + e.getMessage());
				result = false;
			}
		} else {
			Toast.makeText(this, "Please insert SD Card", Toast.LENGTH_LONG).show();
		}
		return result;
	}

	@Override
	protected void onDestroy() {

		// Loads whatever path is currently stored under BACKGROIND_FROM_SDCARD into the background
		// preview when this screen goes away, whether or not this session saved.
		ChangeBackgroundFragment.presentpic.setImageBitmap(BitmapFactory.decodeFile(preference.getString(BACKGROIND_FROM_SDCARD, null)));
		super.onDestroy();
	}

	/**
	 * Deletes only the single newest file by last-modified time; a missing or empty folder is left
	 * untouched.
	 */
	public void deleteLatest() {
		File f = new File(local_path);
		Log.d("check", "file name in folder :  " + f.toString());
		File[] files = f.listFiles();
		if (files != null && files.length > 0) {
			Log.d("check", "List of files is: " + files.toString());
			// Sort the files, newest first
			Arrays.sort(files, new Comparator<File>() {
				public int compare(File o1, File o2) {

					if (o1.lastModified() > o2.lastModified()) {
						return -1;
					} else if (o1.lastModified() < o2
							.lastModified()) {
						return 1;
					} else {
						return 0;
					}
				}

			});

			Log.d("check", "Count of the FILES AFTER DELETING ::"
					+ files.length);
			files[0].delete();
		}
	}

}
