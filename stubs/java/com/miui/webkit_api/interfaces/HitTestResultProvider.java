package com.miui.webkit_api.interfaces;

/**
 * Stand-in for the system WebView SDK's hit-test provider interface (implemented by adapter.HitTestResultAdapter).
 */
public interface HitTestResultProvider {
    int getType();

    String getExtra();
}
