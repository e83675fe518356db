/*
 * Supplies the NativeUserAgent cookie to CookieSyncBase. The user agent is Base64-encoded without
 * line breaks, so spaces or ';' from it never appear in the cookie value. applyToWebView delegates
 * to the base sync.
 */
package com.xiaomi.accountsdk.auth;

import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import com.xiaomi.accountsdk.account.AccountSettings;

public final class UserAgentCookieSync extends CookieSyncBase
{
  @Override
  protected final String getCookieKey()
  {
    return "NativeUserAgent";
  }

  @Override
  protected final String getCookieValue()
  {
    String userAgent = AccountSettings.getUserAgent();
    // A null or empty user agent gives a null cookie value.
    if (TextUtils.isEmpty(userAgent))
    {
      return null;
    }
    return Base64.encodeToString(userAgent.getBytes(), Base64.NO_WRAP);
  }

  public final void applyToWebView(WebView webView)
  {
    super.syncToWebView(webView);
  }
}
