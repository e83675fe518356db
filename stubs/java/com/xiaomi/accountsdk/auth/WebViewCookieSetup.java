package com.xiaomi.accountsdk.auth;

import android.webkit.WebView;

import com.xiaomi.accountsdk.account.AccountSettings;

/** Stand-in for the account SDK's web view set-up: hands the sign-in service's pages the device's cookies. */
public class WebViewCookieSetup {
    public void applyToWebView(WebView webView) {
        AccountSettings.setApplicationContext(webView.getContext());
        new UserAgentCookieSync().applyToWebView(webView);
        new DeviceIdCookieSync().applyToWebView(webView);
        new UserSpaceIdCookieSync().applyToWebView(webView);
    }
}
