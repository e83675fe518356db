package com.miui.webkit_api;

import com.miui.webkit_api.adapter.WebResourceResponseAdapter;
import com.miui.webkit_api.interfaces.WebResourceResponseProvider;

import java.io.InputStream;

/**
 * Stand-in for the system WebView SDK's resource response. It holds a provider whose getObject() is the
 * android.webkit.WebResourceResponse that adapter.WebViewClientAdapter hands to the system engine.
 */
public class WebResourceResponse {
    private final WebResourceResponseProvider provider;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this.provider = new WebResourceResponseAdapter(new android.webkit.WebResourceResponse(mimeType, encoding, data));
    }

    public WebResourceResponse(WebResourceResponseProvider provider) {
        this.provider = provider;
    }

    public Object getObject() {
        return provider.getObject();
    }

    public String getMimeType() {
        return provider.getMimeType();
    }

    public String getEncoding() {
        return provider.getEncoding();
    }

    public InputStream getData() {
        return provider.getData();
    }
}
