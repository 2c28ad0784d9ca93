/*
 * Copies the app's SQLite database to and from a .SecureMyData folder on external storage, and
 * reconciles the EncryptedFiles table with the files on disk. The reconcile pass removes rows
 * whose encrypted file is gone. It rebuilds missing thumbnails by decrypting the file into a cache
 * temp file, scaling it and writing a JPEG. It records the screen width in static fields that the
 * thumbnail step reads, so that step works only after checkFilesListedInSQLiteDB has run.
 */
package com.app.locker.securemydata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.app.locker.mobilelocker.LoadImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class SQLiteDatabaseBackUp {
	static final String TAG = "com.app.locker.securemydata";
	/**
	 * Static and shared across calls; w holds the screen width in pixels and is set only by
	 * checkFilesListedInSQLiteDB.
	 */
	static WindowManager wm;
	static Display display;
	static int w;

	/**
	 * Returns true whenever no exception is thrown, including when no database file exists and
	 * nothing is copied; a failed copy returns false.
	 */
	public static boolean copySQLiteToSDCard(Context context) {
		boolean isSuccess = false;
		try {
			String sd = Environment.getExternalStorageDirectory()
					+ "/.SecureMyData/";
			
			String backupDBPath = MyDatabase.DATABASE_NAME;
			
			File currentDB = context
					.getDatabasePath(MyDatabase.DATABASE_NAME);
			String path  =currentDB.getPath();
			
			Log.i(TAG, path);
			File backupDB = new File(sd, backupDBPath);

			if (currentDB.exists()) {
				try (FileChannel src = new FileInputStream(currentDB)
						.getChannel();
						FileChannel dst = new FileOutputStream(backupDB)
						.getChannel()) {
					// transferFrom copies src.size() bytes from position 0 into the backup file,
					// which FileOutputStream has just truncated; both channels close when the try
					// block ends.
					dst.transferFrom(src, 0, src.size());
				}
				Log.i(TAG, "successfully db backed up.");

			}
			
			
			Log.i(TAG, backupDB.length()+"Back Up");
			Log.i(TAG, currentDB.length()+"Current ");
			isSuccess = true;

		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "successfully db not backed up.");
			isSuccess = false;

		}
		return isSuccess;
	}

	public static boolean copySQLiteFromSDCard(Context context) {
		boolean isSuccessRestore = false;
		try {
			File sd = Environment.getExternalStorageDirectory();
			// The database is opened once through MyDatabase and closed again before its file is
			// replaced, so this call leaves no connection of its own open during the copy.
			new MyDatabase(context,true).getReadableDatabase().close();

			// Without write access to external storage nothing is restored and the method returns
			// false.
			if (sd.canWrite()) {
				String currentDBPath = context
						.getDatabasePath(
								MyDatabase.DATABASE_NAME)
						.toString();
				String backupDBPath = sd + "/.SecureMyData/"
						+ MyDatabase.DATABASE_NAME;
				File currentDB = new File(currentDBPath);
				File backupDB = new File(backupDBPath);
				if (currentDB.exists()) {
					Log.i(TAG, "database file exist.");
				} else {
					boolean created = currentDB.createNewFile();
					Log.i(TAG, "created=" + created);
				}

				// Only an existing backup sets the result to true; with no backup, the possibly
				// empty database file created above stays in place.
				if (backupDB.exists()) {
					try (InputStream myInput = new FileInputStream(backupDB);
							OutputStream myOutput = new FileOutputStream(currentDB)) {
						// a zero-length buffer would make read() return 0 forever on an empty file
						byte[] buffer = new byte[Math.max(myInput.available(), 1024)];
						int length;
						while ((length = myInput.read(buffer)) != -1) {
							myOutput.write(buffer, 0, length);
						}
						myOutput.flush();
					}
					isSuccessRestore = true;
				}

				Log.i(TAG, backupDB.length()+"Back Up");
				Log.i(TAG, currentDB.length()+"Current ");

			}
			return isSuccessRestore;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void checkFilesListedInSQLiteDB(Context context) {
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		// Display.getWidth gives the width in pixels; a third of it later becomes the thumbnail
		// edge.
		w = display.getWidth();

		Log.i("dbBackup", "checkFilesListedInSQliteDB");
		SQLiteDatabase sqldb = new MyDatabase(context,true).getWritableDatabase();
		Cursor cursor = sqldb.query("EncryptedFiles", new String[] { "*" },
				null, null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			// A missing encrypted file deletes its row by ToPath, while a present file with a
			// missing thumbnail gets one rebuilt.
			while (cursor.moveToNext()) {
				String fileTo = cursor.getString(cursor
						.getColumnIndex("ToPath"));
				if (new File(fileTo).exists()) {
					Log.i("dbBackup",
							"File " + new File(fileTo).getName());
					String thumbnailFile = cursor
							.getString(cursor
									.getColumnIndex("ThumbnailPath"));
					if (!new File(thumbnailFile).exists()) {
						String fileType = cursor
								.getString(cursor
										.getColumnIndex("FileType"));
						
						createThumbnail(context, new File(thumbnailFile),
								new File(fileTo), fileType);
					}
				} else {
					Log.i("dbBackup",
							"File delete" + new File(fileTo).getName());
					sqldb.execSQL("Delete from EncryptedFiles where ToPath=?",
							new Object[] { fileTo });
				}
			}
		}
		cursor.close();
		sqldb.close();
	}

	private static Bitmap createThumbnail(Context ctx, File toFile,
			File fromFile, String fileType) {
		Log.i("dbBackup", "createthumbnail");
		// The key comes from KeyStoreUtill.generateSecretKey on each call; fromFile is the
		// encrypted source and toFile the thumbnail destination.
		SecretKey key = KeyStoreUtill.generateSecretKey(ctx);
		
		decryptFile(ctx, key, fromFile, toFile);
		File tempOutputFile = new File(ctx.getCacheDir(), "tempFile.jpg");
		// The decrypted temp copy in the cache is removed after each attempt, whether or not a
		// thumbnail was written.
		tempOutputFile.delete();
		return null;
	}

	// Decrypts fileInput into a temp file in the app's cache and writes a JPEG thumbnail of it to
	// fileOutput.
	private static boolean decryptFile(Context ctx, SecretKey key, File fileInput,
			File fileOutput) {
		boolean isSuccess = false;
		Log.i(TAG,"decrypt file");
		File tempOutputFile = new File(ctx.getCacheDir(), "tempFile.jpg");
		
		// A new 16-byte array, left at zero, serves as the IV for every file.
		byte[] iv = new byte[16];
		try {
			
			AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);

			FileInputStream fis = new FileInputStream(fileInput);
			FileOutputStream fos = new FileOutputStream(tempOutputFile);
			KeyStoreUtill.decrypt(key, paramSpec, fis, fos);

			try {
				// w comes from checkFilesListedInSQLiteDB, the only call chain that reaches this
				// private method; with a width of 1080 the thumbnail is 360 by 360.
				int THUMBSIZE = w/3;

				Bitmap thumbnail = ThumbnailUtils.extractThumbnail(
						LoadImage.decodeSampledBitmapFromResource(ctx, Uri.fromFile(tempOutputFile), THUMBSIZE, THUMBSIZE), THUMBSIZE,
						THUMBSIZE);
					// A failure while writing the JPEG is only logged; the result then depends on
					// whether a thumbnail bitmap was produced.
					try (FileOutputStream out = new FileOutputStream(
								fileOutput)) {
						thumbnail
								.compress(Bitmap.CompressFormat.JPEG, 90, out);
						out.flush();
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				isSuccess = thumbnail != null;
			} catch (Exception e) {
				e.printStackTrace();
				isSuccess = false;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			isSuccess = false;
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			isSuccess = false;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			isSuccess = false;
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
			isSuccess = false;
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
			isSuccess = false;
		} catch (IOException e) {
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}

}
