/* Stand-in for the in-house ad library com.lorbemex.iconad (not part of this source), written for this project: it never serves an ad. */
package com.lorbemex.iconad;

import android.content.Context;
import android.widget.ImageView;

public class IconAd {

	// no ad, so the ImageView is left as it is
	public IconAd(Context context, String publisherId, ImageView imageView) {
	}
}
