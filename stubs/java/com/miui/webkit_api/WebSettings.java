package com.miui.webkit_api;

/**
 * Stand-in for the system WebView SDK's settings; adapter.WebSettingsAdapter delegates each call to
 * android.webkit.WebSettings.
 */
public abstract class WebSettings {
    public enum PluginState {
        ON, ON_DEMAND, OFF
    }

    public abstract void setJavaScriptEnabled(boolean flag);

    public abstract void setUseWideViewPort(boolean use);

    public abstract void setLoadWithOverviewMode(boolean overview);

    public abstract void setSaveFormData(boolean save);

    public abstract void setSavePassword(boolean save);

    public abstract void setMixedContentMode(int mode);

    public abstract void setPluginState(PluginState state);

    public abstract void setSupportZoom(boolean support);

    public abstract void setBuiltInZoomControls(boolean enabled);

    public abstract void setDisplayZoomControls(boolean enabled);

    public abstract void setAppCacheEnabled(boolean flag);

    public abstract void setDatabaseEnabled(boolean flag);

    public abstract void setDomStorageEnabled(boolean flag);

    public abstract void setAllowContentAccess(boolean allow);

    public abstract void setAllowFileAccess(boolean allow);

    public abstract void setCacheMode(int mode);

    public abstract void setAppCachePath(String path);

    public abstract void setDatabasePath(String path);

    public abstract void setAllowUniversalAccessFromFileURLs(boolean flag);

    public abstract void setTextZoom(int textZoom);

    public abstract String getUserAgentString();

    public abstract void setUserAgentString(String ua);

    public abstract void setMediaPlaybackRequiresUserGesture(boolean require);

    public abstract void setGeolocationEnabled(boolean flag);

    public abstract void setGeolocationDatabasePath(String databasePath);

    public abstract boolean getJavaScriptEnabled();
}
