package com.xiaomi.accountsdk.auth;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.xiaomi.accountsdk.account.AccountUrls;

/** Stand-in for the account SDK's cookie writer: puts one key=value cookie on the sign-in service's site. */
public abstract class CookieSyncBase {
    protected abstract String getCookieKey();

    protected abstract String getCookieValue();

    protected void syncToWebView(WebView webView) {
        String value = getCookieValue();
        if (TextUtils.isEmpty(value)) {
            return;
        }
        CookieSyncManager.createInstance(webView.getContext());
        setCookie(CookieManager.getInstance(), getCookieKey(), value);
        CookieSyncManager.getInstance().sync();
    }

    public static void setCookie(CookieManager cookieManager, String key, String value) {
        cookieManager.setCookie(AccountUrls.URL_ACCOUNT_BASE, key + "=" + value);
    }
}
