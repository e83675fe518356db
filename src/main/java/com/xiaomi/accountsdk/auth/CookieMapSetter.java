/*
 * Writes an arbitrary map of cookies into the WebView cookie store, passing each entry to
 * CookieSyncBase.setCookie and syncing once at the end. The getCookieKey and getCookieValue
 * overrides return empty strings.
 */
package com.xiaomi.accountsdk.auth;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public final class CookieMapSetter extends CookieSyncBase
{
  /**
   * A null or empty map returns before CookieSyncManager is touched. createInstance must run
   * before getInstance().sync(), because CookieSyncManager.getInstance fails without a prior
   * createInstance.
   */
  public static void setCookies(WebView webView, Map<String, String> cookieMap)
  {
    if ((cookieMap == null) || (cookieMap.isEmpty()))
    {
      return;
    }
    CookieSyncManager.createInstance(webView.getContext());
    CookieManager cookieManager = CookieManager.getInstance();
    Iterator iterator = cookieMap.entrySet().iterator();
    while (iterator.hasNext())
    {
      Entry entry = (Entry)iterator.next();
      setCookie(cookieManager, (String)entry.getKey(), (String)entry.getValue());
    }
    CookieSyncManager.getInstance().sync();
  }

  @Override
  protected final String getCookieKey()
  {
    return "";
  }

  @Override
  protected final String getCookieValue()
  {
    return "";
  }
}
