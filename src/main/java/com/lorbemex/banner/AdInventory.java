/*
 * Pairs an ad type with a package name; the constructor sets both, and afterwards they are only
 * read.
 */
package com.lorbemex.banner;

public class AdInventory {
	private AdType adType;
	private String packageName;

	public AdInventory(AdType adType, String packageName) {
		this.adType = adType;
		this.packageName = packageName;
	}

	public AdType getAdType() {
		return adType;
	}

	public String getPackageName() {
		return packageName;
	}
}
