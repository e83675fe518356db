package com.miui.webkit_api;

/**
 * Stand-in for the system WebView SDK's resource error; adapter.WebResourceErrorAdapter delegates to
 * android.webkit.WebResourceError.
 */
public abstract class WebResourceError {
    public abstract int getErrorCode();

    public abstract CharSequence getDescription();
}
