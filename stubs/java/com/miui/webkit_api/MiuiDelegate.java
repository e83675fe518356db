package com.miui.webkit_api;

/**
 * Stand-in for the system WebView SDK's engine delegate. The system engine (android.webkit) has none,
 * so WebViewAdapter always returns null for it.
 */
public class MiuiDelegate {
}
