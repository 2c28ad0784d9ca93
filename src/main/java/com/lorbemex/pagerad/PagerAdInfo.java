/*
 * Holds a width, a height and a list of applications. Only the list is exposed, as the same object
 * that was passed in.
 */
package com.lorbemex.pagerad;

import com.lorbemex.moreapp.Application;

import java.util.ArrayList;

public class PagerAdInfo {
	private int width;
	private int height;
	private ArrayList<Application> apps;

	public PagerAdInfo(int width, int height, ArrayList<Application> apps) {
		this.width = width;
		this.height = height;
		this.apps = apps;
	}

	public ArrayList<Application> getApps() {
		return apps;
	}
}
