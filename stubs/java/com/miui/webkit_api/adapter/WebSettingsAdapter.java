package com.miui.webkit_api.adapter;

import com.miui.webkit_api.WebSettings;

/**
 * Stand-in sibling of the system WebView SDK's adapters: the API's WebSettings over
 * android.webkit.WebSettings. Calls the running platform no longer has are skipped.
 */
@SuppressWarnings("deprecation")
class WebSettingsAdapter extends WebSettings {
    private final android.webkit.WebSettings settings;

    WebSettingsAdapter(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    @Override
    public void setJavaScriptEnabled(boolean flag) {
        settings.setJavaScriptEnabled(flag);
    }

    @Override
    public boolean getJavaScriptEnabled() {
        return settings.getJavaScriptEnabled();
    }

    @Override
    public void setUseWideViewPort(boolean use) {
        settings.setUseWideViewPort(use);
    }

    @Override
    public void setLoadWithOverviewMode(boolean overview) {
        settings.setLoadWithOverviewMode(overview);
    }

    @Override
    public void setSaveFormData(boolean save) {
        settings.setSaveFormData(save);
    }

    @Override
    public void setSavePassword(boolean save) {
        settings.setSavePassword(save);
    }

    @Override
    public void setMixedContentMode(int mode) {
        settings.setMixedContentMode(mode);
    }

    @Override
    public void setPluginState(PluginState state) {
        try {
            settings.setPluginState(android.webkit.WebSettings.PluginState.valueOf(state.name()));
        } catch (Throwable e) {
            // removed from the platform in API 24
        }
    }

    @Override
    public void setSupportZoom(boolean support) {
        settings.setSupportZoom(support);
    }

    @Override
    public void setBuiltInZoomControls(boolean enabled) {
        settings.setBuiltInZoomControls(enabled);
    }

    @Override
    public void setDisplayZoomControls(boolean enabled) {
        settings.setDisplayZoomControls(enabled);
    }

    @Override
    public void setAppCacheEnabled(boolean flag) {
        try {
            settings.setAppCacheEnabled(flag);
        } catch (Throwable e) {
            // removed from the platform in API 33
        }
    }

    @Override
    public void setDatabaseEnabled(boolean flag) {
        settings.setDatabaseEnabled(flag);
    }

    @Override
    public void setDomStorageEnabled(boolean flag) {
        settings.setDomStorageEnabled(flag);
    }

    @Override
    public void setAllowContentAccess(boolean allow) {
        settings.setAllowContentAccess(allow);
    }

    @Override
    public void setAllowFileAccess(boolean allow) {
        settings.setAllowFileAccess(allow);
    }

    @Override
    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }

    @Override
    public void setAppCachePath(String path) {
        try {
            settings.setAppCachePath(path);
        } catch (Throwable e) {
            // removed from the platform in API 33
        }
    }

    @Override
    public void setDatabasePath(String path) {
        settings.setDatabasePath(path);
    }

    @Override
    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
        settings.setAllowUniversalAccessFromFileURLs(flag);
    }

    @Override
    public void setTextZoom(int textZoom) {
        settings.setTextZoom(textZoom);
    }

    @Override
    public String getUserAgentString() {
        return settings.getUserAgentString();
    }

    @Override
    public void setUserAgentString(String ua) {
        settings.setUserAgentString(ua);
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        settings.setMediaPlaybackRequiresUserGesture(require);
    }

    @Override
    public void setGeolocationEnabled(boolean flag) {
        settings.setGeolocationEnabled(flag);
    }

    @Override
    public void setGeolocationDatabasePath(String databasePath) {
        settings.setGeolocationDatabasePath(databasePath);
    }
}
