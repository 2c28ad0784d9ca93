package com.app.locker.securemydata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The vault's database: one EncryptedFiles row per locked file, FileType 0 for an image and 1
 * for a video.
 */
public class MyDatabase extends SQLiteOpenHelper {

	static final String DATABASE_NAME = "DatabaseSecureMyData";
	static final int DATABASE_VERSION = 1;

	// Every caller passes true; the flag changes nothing here.
	public MyDatabase(Context context, boolean flag) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE EncryptedFiles (FileName TEXT, ToPath TEXT, DateTime TEXT,"
				+ " FileType INTEGER, FromPath TEXT, ThumbnailPath TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 exists, so there is nothing to upgrade.
	}
}
