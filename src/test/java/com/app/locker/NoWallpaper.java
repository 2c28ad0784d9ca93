package com.app.locker;

import android.app.WallpaperManager;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names an SDK 36 class that SDK 35 lacks, so the
 * lock screen could not start; here no wallpaper is set. Registered in robolectric.properties.
 */
@Implements(WallpaperManager.class)
public class NoWallpaper {

	@Implementation
	protected Drawable getFastDrawable() {
		return null;
	}
}
