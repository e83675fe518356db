package com.miui.webkit_api.adapter;

import android.graphics.Bitmap;

import com.miui.webkit_api.GeolocationPermissions;
import com.miui.webkit_api.JsResult;
import com.miui.webkit_api.WebChromeClient;
import com.miui.webkit_api.WebView;

/**
 * Stand-in sibling of the system WebView SDK's adapters: forwards android.webkit chrome callbacks to
 * the API's WebChromeClient with the wrapper view, wrapping JS results and geolocation callbacks.
 */
class WebChromeClientAdapter extends android.webkit.WebChromeClient {
    private final WebView webView;
    private final WebChromeClient client;

    WebChromeClientAdapter(WebView webView, WebChromeClient client) {
        this.webView = webView;
        this.client = client;
    }

    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        client.onProgressChanged(webView, newProgress);
    }

    @Override
    public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
        client.onReceivedIcon(webView, icon);
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView view, String title) {
        client.onReceivedTitle(webView, title);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, final android.webkit.GeolocationPermissions.Callback callback) {
        client.onGeolocationPermissionsShowPrompt(origin, callback == null ? null : new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                callback.invoke(origin, allow, retain);
            }
        });
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        client.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
        return client.onJsAlert(webView, url, message, wrap(result));
    }

    @Override
    public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
        return client.onJsConfirm(webView, url, message, wrap(result));
    }

    private static JsResult wrap(final android.webkit.JsResult result) {
        if (result == null) {
            return null;
        }
        return new JsResult() {
            @Override
            public void cancel() {
                result.cancel();
            }

            @Override
            public void confirm() {
                result.confirm();
            }
        };
    }
}
