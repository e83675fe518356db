package com.miui.webkit_api.adapter;

import com.miui.webkit_api.interfaces.WebResourceResponseProvider;

import java.io.InputStream;

/**
 * Stand-in sibling of the system WebView SDK's adapters: provider over an android.webkit
 * WebResourceResponse, which getObject() returns.
 */
public class WebResourceResponseAdapter implements WebResourceResponseProvider {
    private final android.webkit.WebResourceResponse response;

    public WebResourceResponseAdapter(android.webkit.WebResourceResponse response) {
        this.response = response;
    }

    @Override
    public Object getObject() {
        return response;
    }

    @Override
    public String getMimeType() {
        return response.getMimeType();
    }

    @Override
    public String getEncoding() {
        return response.getEncoding();
    }

    @Override
    public InputStream getData() {
        return response.getData();
    }
}
