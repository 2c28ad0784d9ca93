package com.lorbemex.banner;

import android.graphics.Bitmap;

public class Image {
	private String url;
	private Bitmap bitmap;

	public Image(String url, Bitmap bitmap) {
		this.url = url;
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
