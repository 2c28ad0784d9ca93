/* Stand-in for the outside ad library com.google.android.gms.ads, written for this project: it never serves an ad. */
package com.google.android.gms.ads;

public class AdSize {

	public AdSize(int width, int height) {
	}
}
