package com.miui.webkit_api;

/**
 * Stand-in for the system WebView SDK's geolocation permissions; only the prompt callback is used,
 * adapter.WebChromeClientAdapter wraps android.webkit's callback in it.
 */
public class GeolocationPermissions {
    public interface Callback {
        void invoke(String origin, boolean allow, boolean retain);
    }
}
