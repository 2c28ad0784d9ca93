/* Stand-in for the outside ad library com.facebook.ads, written for this project: it never serves an ad. */
package com.facebook.ads;

public class NativeAdViewAttributes {

	public void setBackgroundColor(int color) {
	}

	public void setTitleTextColor(int color) {
	}

	public void setDescriptionTextColor(int color) {
	}

	public void setButtonBorderColor(int color) {
	}

	public void setButtonTextColor(int color) {
	}

	public void setButtonColor(int color) {
	}
}
