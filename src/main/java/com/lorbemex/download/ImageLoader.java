/*
 * Downloads a bitmap from a URL on a new thread for each call and hands it to an ImageView. One
 * shared instance is created on first use. A failed download only prints its stack trace and
 * leaves the view as it was.
 */
package com.lorbemex.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageLoader {
	private static ImageLoader loader;

	private ImageLoader() {
	}

	public static synchronized ImageLoader getLoader(Context context) {
		if (loader == null) {
			loader = new ImageLoader();
		}
		return loader;
	}

	public void loadImage(final String url, final ImageView imageView) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap != null) {
					// post runs setImageBitmap on the view's UI thread, because a view may only be
					// changed from that thread.
					imageView.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				}
			}
		}).start();
	}

	// the same download as BannerAdLoader.downloadImage
	private Bitmap download(String url) {
		try (InputStream in = new URL(url).openConnection().getInputStream()) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
