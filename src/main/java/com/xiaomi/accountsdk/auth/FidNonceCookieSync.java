/*
 * Fetches secondary-type nonce info and writes its nonce and signature as the fidNonce and
 * fidNonceSign cookies, then syncs the cookie store once.
 */
package com.xiaomi.accountsdk.auth;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

public final class FidNonceCookieSync
{
  public final void syncToWebView(WebView webView)
  {
    // fetchNonceInfo is static, so this instance serves only as the call qualifier.
    NonceFetcher nonceFetcher = new NonceFetcher();
    FidNonceInfo fidNonceInfo = nonceFetcher.fetchNonceInfo(NonceType.TYPE_SECONDARY);
    // With no nonce info, neither cookie is written and CookieSyncManager is never created.
    if (fidNonceInfo == null)
    {
      return;
    }
    CookieSyncManager.createInstance(webView.getContext());
    CookieManager cookieManager = CookieManager.getInstance();
    CookieSyncBase.setCookie(cookieManager, "fidNonce", fidNonceInfo.nonce);
    CookieSyncBase.setCookie(cookieManager, "fidNonceSign", fidNonceInfo.nonceSign);
    CookieSyncManager.getInstance().sync();
  }
}
