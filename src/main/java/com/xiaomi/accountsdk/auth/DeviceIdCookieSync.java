/*
 * Supplies the deviceId cookie to CookieSyncBase. The key is fixed, and the value is read from
 * DeviceIdHelper, using the application context from AccountSettings. applyToWebView delegates to
 * the base syncToWebView.
 */
package com.xiaomi.accountsdk.auth;

import android.webkit.WebView;

import com.xiaomi.accountsdk.account.AccountSettings;
import com.xiaomi.accountsdk.device.DeviceIdHelper;

public final class DeviceIdCookieSync extends CookieSyncBase
{
  @Override
  protected final String getCookieKey()
  {
    return "deviceId";
  }

  @Override
  protected final String getCookieValue()
  {
    // A new helper is built on every call, so no device id is cached in this class.
    DeviceIdHelper deviceHelper = new DeviceIdHelper(AccountSettings.getApplicationContext());
    String deviceId = deviceHelper.getDeviceId();

    return deviceId;
  }

  public final void applyToWebView(WebView webView)
  {
    super.syncToWebView(webView);
  }
}
