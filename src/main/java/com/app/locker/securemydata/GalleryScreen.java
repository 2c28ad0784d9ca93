/*
 * Lets the user browse external storage for files of the type passed in the "enum" intent extra,
 * pick some in a grid, and then lock them: each picked file is encrypted into the hidden
 * ".SecureMyData" folder, recorded as a row in the "EncryptedFiles" table and deleted from its
 * original place. onCreate wires the lock button, the multi-selection checkbox and the grid
 * clicks, then calls listDirectories, which rebuilds hashMapImageList and a fresh grid adapter for
 * one directory, using haveImageFiles and checkFileExtension to keep only matching files and
 * folders that lead to them. selectedImageList (full path to file name) is shared by the grid
 * click handler, the selected-files strip and the lock worker. The lock button runs encryptFile or
 * encryptVideoFile for every selected path on a worker thread, then posts to MyHandler, which
 * closes the dialog and the screen on the main thread.
 */
package com.app.locker.securemydata;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.Toast;

import com.app.locker.mobilelocker.LoadImage;
import com.app.locker.mobilelocker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class GalleryScreen extends Activity {
	WindowManager wm;
	Display display;
	/**
	 * Display width in pixels; encryptFile sizes image thumbnails to a third of it.
	 */
	int w;

	/**
	 * Grid data, keyed by file or folder name. onItemClick turns a grid position into an entry
	 * through keySet().toArray()[position], so that mapping depends on this map's iteration order.
	 */
	private HashMap<String, PhotoModel> hashMapImageList;

	private GridView gridView;
	private Gallery gallery;

	private GalleryAdapter customGridAdapter;

	/**
	 * Keyed by full path, so two same-named files from different folders can both be selected; the
	 * value is the file name shown in the strip.
	 */
	private HashMap<String, String> selectedImageList = new HashMap<String, String>();
	private AdapterGallerySelectedFiles galleryAdapter;

	private File currentDir;

	/**
	 * When false, picking a single file closes the screen straight away.
	 */
	private boolean multiSelection = true;

	final String TAG = "com.guiee.applocker";

	CheckBox checkBoxMultiSelection;
	EnumGallery enumGallery;

	public enum EnumGallery {
		VIDEO, IMAGES, DOCUMENTS, VIDEOS_IMAGES, ALL;
	}

	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_gallery);
		wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		w = display.getWidth();

		findViewById(R.id.buttonLock)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SecretKey key = KeyStoreUtill.generateSecretKey(GalleryScreen.this);

						if (selectedImageList != null
								&& selectedImageList.size() > 0
								&& externalMemoryAvailable()) {
							progressDialog.show();
							new Thread(new Runnable() {

								@Override
								public void run() {
									// Gives the worker thread a Looper so that anything it calls
									// which needs one can be created there; loop() is never
									// called, so nothing posted to it runs.
									Looper.prepare();

									// Only IMAGES goes through encryptFile; VIDEO, DOCUMENTS,
									// VIDEOS_IMAGES and ALL all go through encryptVideoFile.
									if (enumGallery == EnumGallery.IMAGES) {
										for (int i = 0; i < selectedImageList
												.size(); i++) {
											encryptFile(
													key,
													selectedImageList
															.keySet().toArray()[i]
															.toString());
										}
									}

									else {
										for (int i = 0; i < selectedImageList
												.size(); i++) {
											encryptVideoFile(
													key,
													selectedImageList
															.keySet().toArray()[i]
															.toString());
										}
									}
									// Sent even when a file fails, because both encrypt methods
									// catch their own exceptions; MyHandler was created on the
									// main thread, so the dismissal and finish run there.
									myHandler.sendEmptyMessage(0);
								}
							}).start();

						} else {
							Toast.makeText(GalleryScreen.this,
									"No File Selected", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});

		checkBoxMultiSelection = (CheckBox) findViewById(R.id.checkBoxMultiSelection);
		checkBoxMultiSelection.setChecked(true);
		checkBoxMultiSelection
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// With exactly one file selected, toggling closes the screen; with
						// several, the box is forced back on; with none, the toggle just sets the
						// mode.
						if (selectedImageList.size() == 1) {
							backToActivity();
						} else if (selectedImageList.size() > 1) {
							checkBoxMultiSelection.setChecked(true);
							Toast.makeText(
									GalleryScreen.this,
									"Already selected more than one file.",
									Toast.LENGTH_SHORT).show();
						} else {
							multiSelection = isChecked;
						}

					}
				});
		// The starting intent must carry an EnumGallery under "enum"; getExtras() returns null
		// when there are no extras, and this line would then throw.
		enumGallery = (EnumGallery) getIntent().getExtras().getSerializable(
				"enum");
		progressDialog = new ProgressDialog(this);
		// Only VIDEO and IMAGES set a title and message; the other types show a bare spinner.
		if (enumGallery == EnumGallery.VIDEO) {
			progressDialog.setTitle("Lock Video ...");
			progressDialog.setMessage("Locking in progress ...");
		} else if (enumGallery == EnumGallery.IMAGES) {
			progressDialog.setTitle("Lock Image ...");
			progressDialog.setMessage("Locking in progress ...");
		}
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		Toast.makeText(GalleryScreen.this, "Selected Type= " + enumGallery,
				Toast.LENGTH_SHORT).show();

		gallery = (Gallery) findViewById(R.id.gallery);
		gridView = (GridView) findViewById(R.id.gridView);

		galleryAdapter = new AdapterGallerySelectedFiles(GalleryScreen.this,
				R.layout.gallery_image_view, selectedImageList);
		gallery.setAdapter(galleryAdapter);

		hashMapImageList = new HashMap<String, PhotoModel>();
		currentDir = new File("" + Environment.getExternalStorageDirectory());

		// Also creates customGridAdapter and attaches it to gridView, so it must run before any
		// click handler touches the adapter.
		listDirectories(currentDir.getPath());

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				String key = hashMapImageList.keySet().toArray()[position]
						.toString();

				PhotoModel p = hashMapImageList.get(key);
				String filePath = p.getFolderPath();
				String fileName = p.getFolderName();

				boolean selected = p.isSelected();
				boolean folder = p.isFolder();

				if (folder) {
					currentDir = new File(filePath);
					// A folder is opened only if it reports a non-zero length and can be listed;
					// otherwise the click does nothing.
					if (currentDir != null && currentDir.length() > 0
							&& currentDir.listFiles() != null) {
						hashMapImageList.clear();
						listDirectories(currentDir.getPath());
						// listDirectories has already replaced both the map and the adapter, so
						// this notifies the new adapter.
						customGridAdapter.notifyDataSetChanged();
					}
				} else {

					// The adapter gets the selection state from before the click, and the map
					// update below uses the same flag: an unselected file is added, a selected one
					// is removed.
					customGridAdapter.onImageItemClickListener(position, view,
							selected);
					if (!selected) {
						selectedImageList.put(filePath, fileName);
					} else {
						selectedImageList.remove(filePath);
					}
					// Scrolls the strip to its end, where the newest pick is expected.
					gallery.setSelection(selectedImageList.size());
					galleryAdapter.notifyDataSetChanged();
					if (!multiSelection) {
						// Disabling the grid stops further taps from landing while the activity
						// closes.
						gridView.setEnabled(false);
						backToActivity();
					}
				}
			}
		});

	}

	/**
	 * Builds a new name-keyed map with the matching files of the directory first and then every
	 * subdirectory whose tree holds a match, installs it as the grid data with a new adapter, and
	 * returns it. It also moves currentDir, which onBackPressed climbs from. An unreadable
	 * directory, where listFiles returns null, gives an empty grid.
	 */
	public HashMap<String, PhotoModel> listDirectories(String currentDirectory) {

		HashMap<String, PhotoModel> directoryList = new HashMap<String, PhotoModel>();
		currentDir = new File(currentDirectory);
		if (currentDir != null) {
			File[] currentDirFileArray = currentDir.listFiles();
			if (currentDirFileArray != null && currentDirFileArray.length > 0) {
				// Matching files of this directory
				for (int i = 0; currentDirFileArray.length > i; i++) {
					if (currentDirFileArray[i].isFile()) {
						String extension = getExtension(currentDirFileArray[i]);
						try {
							// checkFileExtension reads enumGallery, so its result depends on the
							// type this screen was opened with.
							if (extension != null
									&& checkFileExtension(extension)) {
								directoryList
										.put(currentDirFileArray[i]
												.getName(),
												new PhotoModel(
														0,
														currentDirFileArray[i]
																.getName(),
														currentDirFileArray[i]
																.getPath(),
														currentDirFileArray[i]
																.getPath(),
														false,
														false,
														enumGallery));
							} else {
								Log.i(TAG, "not a image file");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				// Subdirectories that contain matching files
				for (int i = 0; currentDirFileArray.length > i; i++) {

					// Called for plain files too; a file cannot be listed, so haveImageFiles
					// returns false for it.
					boolean thisDirectoryContainsImage = haveImageFiles(currentDirFileArray[i]);
					if (thisDirectoryContainsImage) {
						Log.i(TAG,
								"Dir contains image = "
										+ currentDirFileArray[i].getName());
						directoryList.put(currentDirFileArray[i].getName(),
								new PhotoModel(0, currentDirFileArray[i]
										.getName(),
										currentDirFileArray[i].getPath(),
										currentDirFileArray[i].getPath(), true,
										false, enumGallery));
					} else {
						Log.i(TAG,
								"Dir not contains image = "
										+ currentDirFileArray[i].getName());
					}

				}

			}
		}

		 hashMapImageList = directoryList;
		customGridAdapter = new GalleryAdapter(GalleryScreen.this,
				R.layout.row_grid, hashMapImageList);
		gridView.setAdapter(customGridAdapter);

		return directoryList;
	}

	/**
	 * Locks one file of any non-image type and returns true in every case. Nothing happens unless
	 * ".SecureMyData" already exists; in that case it saves a micro video thumbnail into that
	 * folder, streams the encrypted file there, inserts a row with FileType 1, deletes the
	 * original and asks the media scanner to rescan its path.
	 */
	public boolean encryptVideoFile(final SecretKey key,
			String filePathToBeEncrypt) {
		boolean ret = true;
		Log.i(TAG, "encrypt video file");
		MyDatabase myDatabase = new MyDatabase(GalleryScreen.this, true);
		SQLiteDatabase sqldb = myDatabase.getWritableDatabase();
		String fileName = "" + new File(filePathToBeEncrypt).getName();
		File directoryMedia = new File(Environment
				.getExternalStorageDirectory() + "/.SecureMyData");

		long l;
		Random rnd = new Random();
		// The random long names the thumbnail and, on a name clash, prefixes the locked file: l =
		// 42 and an existing "clip.mp4" give "42_clip.mp4", while a negative value gives names
		// like "-7_clip.mp4".
		l = rnd.nextLong();
		Log.i(TAG, "l=" + l);
		String videoThumbnailName = l + ".jpg";

		if (directoryMedia.exists()) {
			File encryptedFile = new File(directoryMedia, fileName);
			// a file of this name from another folder is locked already: keep its copy
			if (encryptedFile.exists()) encryptedFile = new File(directoryMedia, l + "_" + fileName);
			File fileThumbnail = new File(directoryMedia, videoThumbnailName);
			// createVideoThumbnail returns null when it cannot read a frame; compress then throws
			// inside the try, the exception is caught, and encryption still goes ahead.
			Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(
					filePathToBeEncrypt, MediaStore.Images.Thumbnails.MICRO_KIND);

			try (FileOutputStream out = new FileOutputStream(fileThumbnail)) {
				thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte[] iv = new byte[16];
			try {

				AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);
				Log.i(TAG, "calling KeyStore.encrypt");

				
				File fileTemp = new File(filePathToBeEncrypt);
				FileInputStream fis = new FileInputStream(fileTemp);
				FileOutputStream fos = new FileOutputStream(encryptedFile);

				KeyStoreUtill.encrypt(key, paramSpec, fis, fos);

				ContentValues values = new ContentValues();

				values.put("FileName", fileName);
				values.put("ToPath", "" + encryptedFile.toString());
				values.put("DateTime", "" + new Date().toString());
				values.put("FileType", 1);
				values.put("FromPath", filePathToBeEncrypt);
				values.put("ThumbnailPath", "" + fileThumbnail.toString());
				// insert returns the new row id, or -1 on failure; either way the original file is
				// deleted below.
				if (sqldb.insert("EncryptedFiles", null, values) > 0) {
					Log.i("com.app.locker.securemydata", "Row inserted");
				} else {
					Log.i("com.app.locker.securemydata", "Row not inserted");

				}

				try {

					// The scan broadcast for the deleted path lets the media store drop its entry,
					// so the file stops showing in other galleries.
					File fileToDelete = new File(filePathToBeEncrypt);
					fileToDelete.delete();
					Intent intent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					intent.setData(Uri.fromFile(fileToDelete));
					sendBroadcast(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		sqldb.close();
		return ret;
	}

	final MyHandler myHandler = new MyHandler();

	/**
	 * Runs on the main thread; it is the only place the lock flow ends the screen.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			progressDialog.dismiss();
			customGridAdapter.notifyDataSetChanged();
			GalleryScreen.this.finish();
		}
	}

	/**
	 * Image counterpart of encryptVideoFile and likewise returns true in every case: the thumbnail
	 * is a square crop written to the app's internal files directory instead of ".SecureMyData",
	 * and the row gets FileType 0. The name-clash check uses the same random value as the
	 * thumbnail name.
	 */
	public boolean encryptFile(SecretKey key, String filePathToBeEncrypt) {
		boolean ret = true;
		Log.i("com.app.locker.securemydata", "encrypt file");
		MyDatabase myDatabase = new MyDatabase(GalleryScreen.this, true);
		SQLiteDatabase sqldb = myDatabase.getWritableDatabase();
		String fileName = "" + new File(filePathToBeEncrypt).getName();
		File directoryMedia = new File(Environment.getExternalStorageDirectory() + "/" + ".SecureMyData");
        
		if (directoryMedia.exists()) {
			File file = new File(directoryMedia, fileName);
			byte[] iv = new byte[16];
			try {

				Random rnd = new Random();
				long l = rnd.nextLong();
				Log.i("com.app.locker.securemydata", "l=" + l);
				String imageThumbnailName = l + ".jpg";
				// a file of this name from another folder is locked already: keep its copy
				if (file.exists()) file = new File(directoryMedia, l + "_" + fileName);
                
				File fileThumbnail = new File(getFilesDir(),
						imageThumbnailName);
				// A 1080-pixel-wide display gives 360, so thumbnails are 360 by 360.
				final int THUMBSIZE = w / 3;

				// The image is first decoded downsampled near the target size, then
				// extractThumbnail crops its centre to an exact THUMBSIZE square.
				Bitmap thumbnail = ThumbnailUtils.extractThumbnail(LoadImage.decodeSampledBitmapFromResource(this, Uri.fromFile(new File(filePathToBeEncrypt)), THUMBSIZE, THUMBSIZE), THUMBSIZE, THUMBSIZE);

				try (FileOutputStream out = new FileOutputStream(fileThumbnail)) {
					thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.flush();
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);
				Log.i("com.app.locker.securemydata",
						"calling KeyStore.encrypt");

				File fileTemp = new File(filePathToBeEncrypt);
				FileInputStream fis = new FileInputStream(fileTemp);
				FileOutputStream fos = new FileOutputStream(file);

				KeyStoreUtill.encrypt(key, paramSpec, fis, fos);
				ContentValues values = new ContentValues();

				values.put("FileName", fileName);
				values.put("ToPath", file.toString());
				values.put("DateTime", new Date().toString());
				values.put("FileType", 0);
				values.put("FromPath", filePathToBeEncrypt);
				values.put("ThumbnailPath", fileThumbnail.getPath());

				if (sqldb.insert("EncryptedFiles", null, values) > 0) {
					Log.i("com.app.locker.securemydata", "Row inserted");
				} else {
					Log.i("com.app.locker.securemydata", "Row not inserted");

				}

				try {
					File fileToDelete = new File(filePathToBeEncrypt);
					boolean flag = fileToDelete.delete();
					Intent intent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					intent.setData(Uri.fromFile(fileToDelete));
					sendBroadcast(intent);
					Log.i("com.app.locker.securemydata", "deleting file ="
							+ flag);

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sqldb.close();
		return ret;
	}

	/**
	 * Clears the grid's selection mark only if the current folder shows the very same file: with
	 * key "/sdcard/A/x.jpg" while folder B's "x.jpg" is listed, the lookup succeeds but the path
	 * check fails and nothing changes. selectedImageList is not touched here.
	 */
	public void checkKeyExistenceInGalery(String key) {
		Log.i("com.app.locker.securemydata", "checkKeyExistence = true");

		// key is the file path the selected strip keeps; the grid map is keyed by file name
		PhotoModel model = hashMapImageList.get(new File(key).getName());
		if (model != null && model.getFolderPath().equals(key)) {
			model.setSelected(false);
			customGridAdapter.notifyDataSetChanged();
		}
	}

	// Checks the directory and its non-hidden subdirectories for a matching file
	public boolean haveImageFiles(File dir) {
		// Depth-first: files at one level are checked before any subdirectory, and the search
		// stops at the first match.
		boolean flag_contains_image = false;
		Log.i(TAG, "dir = " + dir.getName());
		try {
			if (!dir.isHidden()) {
				File[] file = dir.listFiles();
				for (int j = 0; file != null && file.length > j; j++) {
					if (file[j].isFile()) {
						String extension = getExtension(file[j]);
						if (extension != null) {
							try {
								if (checkFileExtension(extension)) {
									flag_contains_image = true;
									Log.i(TAG, "flag_contains image file"
											+ file[j]);
									return flag_contains_image;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

				for (int j = 0; file != null && file.length > j; j++) {
					if (file[j].isDirectory()) {
						char[] x = file[j].getName().toCharArray();

						// Subdirectories whose names begin with '.' are skipped, as are ones that
						// cannot be listed or report zero length; names are never empty, so x[0]
						// exists.
						if (file[j].length() > 0
								&& file[j].listFiles() != null
								&& x[0] != '.') {
							flag_contains_image = haveImageFiles(file[j]);
							if (flag_contains_image) {
								break;
							}
						}

					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag_contains_image;
	}

	/**
	 * Case-insensitive whitelist per gallery type; any type without a branch returns false.
	 * getExtension already lowercases, so the ignore-case part only matters for other callers.
	 */
	public boolean checkFileExtension(String extension) {
		boolean available = false;
		if (enumGallery.equals(EnumGallery.IMAGES)) {
			if (extension.equalsIgnoreCase("jpg")
					|| extension.equalsIgnoreCase("jpeg")
					|| extension.equalsIgnoreCase("png")
					|| extension.equalsIgnoreCase("bmp")
					|| extension.equalsIgnoreCase("gif")) {
				available = true;
			}
		} else if (enumGallery.equals(EnumGallery.VIDEO)) {
			if (extension.equalsIgnoreCase("mp4")
					|| extension.equalsIgnoreCase("3gp")
					|| extension.equalsIgnoreCase("flv")) {
				available = true;
			}
		} else if (enumGallery.equals(EnumGallery.VIDEOS_IMAGES)) {
			if (extension.equalsIgnoreCase("3gp")
					|| extension.equalsIgnoreCase("mp4")
					|| extension.equalsIgnoreCase("flv")
					|| extension.equalsIgnoreCase("jpg")
					|| extension.equalsIgnoreCase("jpeg")
					|| extension.equalsIgnoreCase("png")
					|| extension.equalsIgnoreCase("bmp")
					|| extension.equalsIgnoreCase("gif")) {
				available = true;
			}
		} else if (enumGallery.equals(EnumGallery.DOCUMENTS)) {
			if (extension.equalsIgnoreCase("doc")
					|| extension.equalsIgnoreCase("xls")
					|| extension.equalsIgnoreCase("txt")) {
				available = true;
			}
		} else if (enumGallery.equals(EnumGallery.ALL)) {
			if (extension.equalsIgnoreCase("jpg")
					|| extension.equalsIgnoreCase("jpeg")
					|| extension.equalsIgnoreCase("png")
					|| extension.equalsIgnoreCase("bmp")
					|| extension.equalsIgnoreCase("gif")
					|| extension.equalsIgnoreCase("3gp")
					|| extension.equalsIgnoreCase("mp4")
					|| extension.equalsIgnoreCase("doc")
					|| extension.equalsIgnoreCase("xls")
					|| extension.equalsIgnoreCase("txt")) {
				available = true;
			}
		}
		return available;
	}

	/**
	 * "photo.JPG" gives "jpg" and "a.tar.gz" gives "gz"; ".nomedia" (dot at index 0), "file." (dot
	 * at the end) and names without a dot give null.
	 */
	public static String getExtension(File f) {
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');
		if (i > 0 && i < s.length() - 1) {
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}

	@Override
	public void onBackPressed() {
		Log.i(TAG, "currentDirPath=" + currentDir.getPath());
		System.gc();

		// Keeps everything up to and including the last '/': "/storage/emulated/0/DCIM" gives
		// "/storage/emulated/0/". java.io.File drops the trailing slash when listDirectories
		// rebuilds currentDir, so the next back press climbs again.
		String parentPath = ""
				+ currentDir.getPath().subSequence(0,
						currentDir.getPath().lastIndexOf("/") + 1);
		Log.i(TAG, "parentPath=" + parentPath);
		// A top-level path such as "/storage" yields "/", and the screen closes instead of listing
		// the root.
		if (parentPath.equalsIgnoreCase("/")) {

			backToActivity();
		}

		else {
			// A path without any '/' yields an empty parentPath, and the press is then ignored.
			if (parentPath != null && parentPath.length() > 0) {
				hashMapImageList.clear();
				listDirectories(parentPath);
				customGridAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * MEDIA_MOUNTED means the storage is mounted for both reading and writing.
	 */
	public static boolean externalMemoryAvailable() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	public void backToActivity() {
		finish();
	}

}
