/* Stand-in for the outside ad library com.facebook.ads, written for this project: it never serves an ad. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {

	public enum Type {
		HEIGHT_300, HEIGHT_400
	}

	// there is never an ad, so the view is empty
	public static View render(Context context, NativeAd nativeAd, Type type,
			NativeAdViewAttributes attributes) {
		return new View(context);
	}
}
