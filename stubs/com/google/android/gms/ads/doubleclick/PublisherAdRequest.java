/* Stand-in for the outside ad library com.google.android.gms.ads.doubleclick, written for this project: it never serves an ad. */
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

	public static class Builder {
		public PublisherAdRequest build() {
			return new PublisherAdRequest();
		}
	}
}
