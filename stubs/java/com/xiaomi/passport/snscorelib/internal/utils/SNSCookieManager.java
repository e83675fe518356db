package com.xiaomi.passport.snscorelib.internal.utils;

import android.webkit.WebView;

import com.xiaomi.accountsdk.auth.AccountCredentials;
import com.xiaomi.accountsdk.auth.CookieMapSetter;

import java.util.Map;

/** Stand-in for the passport SDK's cookie helper of the WeChat bind page; uses the bundled account cookie code. */
public class SNSCookieManager {
    public static void setupCookiesForAccountWeb(WebView webView, Map<String, String> cookies) {
        CookieMapSetter.setCookies(webView, cookies);
    }

    public static String extractFromCookieString(String cookies, String key) {
        return AccountCredentials.extractFromCookieString(cookies, key);
    }
}
