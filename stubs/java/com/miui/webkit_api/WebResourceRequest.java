package com.miui.webkit_api;

import android.net.Uri;

import java.util.Map;

/**
 * Stand-in for the system WebView SDK's resource request; adapter.WebResourceRequestAdapter delegates
 * to android.webkit.WebResourceRequest.
 */
public abstract class WebResourceRequest {
    public abstract Uri getUrl();

    public abstract boolean isForMainFrame();

    public abstract boolean hasGesture();

    public abstract String getMethod();

    public abstract Map<String, String> getRequestHeaders();
}
