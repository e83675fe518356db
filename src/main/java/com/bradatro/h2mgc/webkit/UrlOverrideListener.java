/*
 * Hook that decides whether a URL load in a container is overridden, given the page load count.
 */
package com.bradatro.h2mgc.webkit;

public interface UrlOverrideListener {
	boolean shouldOverrideUrl(WebViewContainer container, String url, int pageLoadCount);
}
