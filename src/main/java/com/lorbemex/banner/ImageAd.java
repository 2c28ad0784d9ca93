/*
 * Extends AdInventory with a list of images and a width and a height, all set once by the
 * constructor.
 */
package com.lorbemex.banner;

import java.util.List;

public class ImageAd extends AdInventory {
	private List<Image> images;
	private int width;
	private int height;

	// the interval comes with the ad, but nothing reads it
	public ImageAd(AdType adType, String packagename, List<Image> images,
			int width, int height, int interval) {
		super(adType, packagename);
		this.images = images;
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Returns the list that was passed in, not a copy, so changes made through it show in this ad.
	 */
	public List<Image> getImages() {
		return images;
	}
}
