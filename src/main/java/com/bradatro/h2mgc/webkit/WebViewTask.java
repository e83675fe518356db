/*
 * Base for background tasks started by a page call. It keeps the request's callbackId and params,
 * plus a weak reference to the calling WebView so a late reply can check the view still exists.
 */
package com.bradatro.h2mgc.webkit;

import android.os.AsyncTask;

import com.miui.webkit_api.WebView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class WebViewTask extends AsyncTask<String, Void, Boolean> {

	protected JSONObject result;

	protected String callbackId;

	protected JSONObject params;

	protected JSONObject param;

	protected WeakReference<WebView> webViewRef;

	public WebViewTask(WebView webView, String callbackId, JSONObject params) {
		this.webViewRef = new WeakReference<>(webView);
		this.callbackId = callbackId;
		this.params = params;
	}
}
