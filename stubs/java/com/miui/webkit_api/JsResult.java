package com.miui.webkit_api;

/**
 * Stand-in for the system WebView SDK's JS dialog result; adapter.WebChromeClientAdapter wraps an
 * android.webkit.JsResult in it.
 */
public abstract class JsResult {
    public abstract void cancel();

    public abstract void confirm();
}
