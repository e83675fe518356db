package com.miui.webkit_api;

/**
 * Stand-in for the system WebView SDK's cookie manager; the instance delegates to
 * android.webkit.CookieManager.
 */
public abstract class CookieManager {
    private static CookieManager instance;

    public static synchronized CookieManager getInstance() {
        if (instance == null) {
            final android.webkit.CookieManager system = android.webkit.CookieManager.getInstance();
            instance = new CookieManager() {
                @Override
                public void setAcceptCookie(boolean accept) {
                    system.setAcceptCookie(accept);
                }

                @Override
                public void setCookie(String url, String value) {
                    system.setCookie(url, value);
                }

                @Override
                public String getCookie(String url) {
                    return system.getCookie(url);
                }

                @Override
                public void removeAllCookie() {
                    system.removeAllCookies(null);
                }

                @Override
                public void flush() {
                    system.flush();
                }
            };
        }
        return instance;
    }

    public abstract void setAcceptCookie(boolean accept);

    public abstract void setCookie(String url, String value);

    public abstract String getCookie(String url);

    public abstract void removeAllCookie();

    public abstract void flush();
}
