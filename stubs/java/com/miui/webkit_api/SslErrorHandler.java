package com.miui.webkit_api;

/**
 * Stand-in for the system WebView SDK's SSL error handler; adapter.SslErrorHandlerAdapter delegates to
 * android.webkit.SslErrorHandler.
 */
public abstract class SslErrorHandler {
    public abstract void proceed();

    public abstract void cancel();
}
