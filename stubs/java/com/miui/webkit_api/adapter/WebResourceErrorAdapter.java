package com.miui.webkit_api.adapter;

import com.miui.webkit_api.WebResourceError;

/**
 * Stand-in sibling of the system WebView SDK's adapters: wraps android.webkit.WebResourceError;
 * getError() unwraps it again.
 */
class WebResourceErrorAdapter extends WebResourceError {
    private final android.webkit.WebResourceError error;

    WebResourceErrorAdapter(android.webkit.WebResourceError error) {
        this.error = error;
    }

    android.webkit.WebResourceError getError() {
        return error;
    }

    @Override
    public int getErrorCode() {
        return error.getErrorCode();
    }

    @Override
    public CharSequence getDescription() {
        return error.getDescription();
    }
}
