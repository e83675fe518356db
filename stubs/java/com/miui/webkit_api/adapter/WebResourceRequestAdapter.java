package com.miui.webkit_api.adapter;

import android.net.Uri;

import com.miui.webkit_api.WebResourceRequest;

import java.util.Map;

/**
 * Stand-in sibling of the system WebView SDK's adapters: wraps android.webkit.WebResourceRequest;
 * getRequest() unwraps it again.
 */
class WebResourceRequestAdapter extends WebResourceRequest {
    private final android.webkit.WebResourceRequest request;

    WebResourceRequestAdapter(android.webkit.WebResourceRequest request) {
        this.request = request;
    }

    android.webkit.WebResourceRequest getRequest() {
        return request;
    }

    @Override
    public Uri getUrl() {
        return request.getUrl();
    }

    @Override
    public boolean isForMainFrame() {
        return request.isForMainFrame();
    }

    @Override
    public boolean hasGesture() {
        return request.hasGesture();
    }

    @Override
    public String getMethod() {
        return request.getMethod();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return request.getRequestHeaders();
    }
}
