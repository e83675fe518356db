package com.miui.webkit_api;

/**
 * Stand-in for the system WebView SDK's HTTP auth handler; adapter.HttpAuthHandlerAdapter delegates to
 * android.webkit.HttpAuthHandler.
 */
public abstract class HttpAuthHandler {
    public abstract void proceed(String username, String password);

    public abstract void cancel();
}
