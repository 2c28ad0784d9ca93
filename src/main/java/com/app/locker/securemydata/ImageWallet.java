package com.app.locker.securemydata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

/**
 * The photo vault: VideoWallet's screen over the image rows (FileType 0), adding files through
 * the image gallery.
 */
public class ImageWallet extends VideoWallet {

	public static ImageWallet newInstance(Context ctx, int position) {
		ImageWallet f = new ImageWallet(ctx);
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);

		return f;
	}

	public ImageWallet(Context context) {
		super(context);
		enumGallery = GalleryScreen.EnumGallery.IMAGES;
		unlockTitle = "UnLocking Image ...";
	}

	// The system recreates a fragment through this constructor; onAttach gives it the activity.
	public ImageWallet() {
		this(null);
	}

	@Override
	Cursor queryEncryptedFiles(SQLiteDatabase sqldb) {
		return sqldb.rawQuery(
				"SELECT * FROM EncryptedFiles where fileType=?",
				new String[] { "0" });
	}
}
