package com.miui.webkit_api;

/**
 * Stand-in for the system WebView SDK's history list; adapter.WebBackForwardListAdapter delegates to
 * android.webkit.WebBackForwardList.
 */
public abstract class WebBackForwardList {
    public abstract int getCurrentIndex();

    public abstract int getSize();

    public abstract String getItemUrl(int index);
}
