package com.xiaomi.accountsdk.d;

import android.webkit.WebView;

import com.xiaomi.accountsdk.account.AccountSettings;
import com.xiaomi.accountsdk.auth.DeviceIdCookieSync;
import com.xiaomi.accountsdk.auth.UserAgentCookieSync;
import com.xiaomi.accountsdk.auth.UserSpaceIdCookieSync;

/** Stand-in for the account SDK's web view set-up: hands the sign-in service's pages the device's cookies. */
public class ai {
    public void b(WebView webView) {
        AccountSettings.setApplicationContext(webView.getContext());
        new UserAgentCookieSync().applyToWebView(webView);
        new DeviceIdCookieSync().applyToWebView(webView);
        new UserSpaceIdCookieSync().applyToWebView(webView);
    }
}
