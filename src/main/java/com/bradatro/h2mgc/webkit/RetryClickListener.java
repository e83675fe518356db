/*
 * Retry button handler for a container's error view. When the network is connected, it shows the
 * web view again and loads the URL captured at creation; offline clicks do nothing.
 */
package com.bradatro.h2mgc.webkit;

import android.view.View;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.AppEnv;

final class RetryClickListener implements View.OnClickListener {
	private WebViewContainer container;
	private String url;

	RetryClickListener(WebViewContainer container, String url) {
		this.container = container;
		this.url = url;
	}

	@Override
	public final void onClick(View v) {
		if (CommonUtils.isNetworkConnected(AppEnv.getContext())) {
			container.showWebView();
			container.loadUrl(url);
		}
	}
}
