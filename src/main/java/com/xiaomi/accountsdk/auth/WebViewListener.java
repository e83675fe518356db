/*
 * Listener that holds its WebView only through a weak reference, so the listener itself does not
 * keep the view alive.
 */
package com.xiaomi.accountsdk.auth;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public final class WebViewListener
  implements Listener
{
  private final WeakReference<WebView> viewRef;

  public WebViewListener(WebView webView)
  {
    this.viewRef = new WeakReference(webView);
  }
}
