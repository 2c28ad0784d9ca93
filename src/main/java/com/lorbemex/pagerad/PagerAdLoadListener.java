/*
 * Reports the result of a pager ad load, or the exception that ended it.
 */
package com.lorbemex.pagerad;

public interface PagerAdLoadListener {
	void onLoadComplete(PagerAdInfo apps);

	void onLoadError(Exception ex);
}
