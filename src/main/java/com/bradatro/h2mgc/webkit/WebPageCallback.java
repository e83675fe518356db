/*
 * Page events a web view container reports to its host, plus a query for back navigation.
 */
package com.bradatro.h2mgc.webkit;

public interface WebPageCallback {
	boolean canGoBack();

	void onProgressChanged(int progress);

	void onTitleChanged(String title);

	void onPageFinished();

}
