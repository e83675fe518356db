package com.bradatro.h2mgc.webkit;

import android.view.View;

import com.bumptech.glide.d_2;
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
		if (d_2.d(AppEnv.getContext())) {
			container.showWebView();
			container.loadUrl(url);
		}
	}
}
