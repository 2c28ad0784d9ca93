/*
 * Serializable record of a package name and a feature graphic URL; the URL can be replaced later,
 * but the package name cannot.
 */
package com.lorbemex.moreapp;

public class Application implements java.io.Serializable {
	private String pkgname;
	private String featuregraphicUrl;

	public Application(String pkgname, String featureUrl) {
		this.pkgname = pkgname;
		this.featuregraphicUrl = featureUrl;
	}

	public String getPkgname() {
		return pkgname;
	}

	public String getFeaturegraphicUrl() {
		return featuregraphicUrl;
	}

	public void setFeaturegraphicUrl(String featuregraphicUrl) {
		this.featuregraphicUrl = featuregraphicUrl;
	}
}
