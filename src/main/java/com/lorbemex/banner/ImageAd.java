package com.lorbemex.banner;

import java.util.ArrayList;

public class ImageAd extends AdInventory {
	private ArrayList<Image> images;
	private int width;
	private int height;

	// the interval comes with the ad, but nothing reads it
	public ImageAd(AdType adType, String packagename, ArrayList<Image> images,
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

	public ArrayList<Image> getImages() {
		return images;
	}
}
