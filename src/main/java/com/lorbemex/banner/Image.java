package com.lorbemex.banner;

import android.graphics.Bitmap;

public class Image {
	private Bitmap bitmap;

	// the url comes with the image, but nothing reads it
	public Image(String url, Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
