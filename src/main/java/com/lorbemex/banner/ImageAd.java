package com.lorbemex.banner;

import java.util.ArrayList;

public class ImageAd extends AdInventory {
	private ArrayList<Image> images;
	private int width;
	private int height;
	private int interval;

	public ImageAd(AdType adType, String packagename, ArrayList<Image> images,
			int width, int height, int interval) {
		super(adType, packagename);
		this.images = images;
		this.width = width;
		this.height = height;
		this.interval = interval;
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
