/*
 * Supplies the userSpaceId cookie to CookieSyncBase from AesCoder.getUserSpaceId, which yields
 * null for an empty or default id; applyToWebView delegates to the base sync.
 */
package com.xiaomi.accountsdk.auth;

import android.webkit.WebView;

public final class UserSpaceIdCookieSync extends CookieSyncBase
{
  @Override
  protected final String getCookieKey()
  {
    return "userSpaceId";
  }

  @Override
  protected final String getCookieValue()
  {
    return AesCoder.getUserSpaceId();
  }

  public final void applyToWebView(WebView webView)
  {
    super.syncToWebView(webView);
  }
}
