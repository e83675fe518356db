package com.miui.webkit_api;

/**
 * Stand-in for the system WebView SDK's value callback (no registry serves that SDK); same shape as
 * android.webkit.ValueCallback, bridged to it by adapter.ValueCallbackAdapter.
 */
public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
