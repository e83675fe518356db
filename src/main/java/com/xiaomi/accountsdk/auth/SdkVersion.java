/*
 * Exposes a fixed SDK version name, formatted once at class load from three integers; Locale.US
 * keeps the digits ASCII under any default locale.
 */
package com.xiaomi.accountsdk.auth;

import java.util.Locale;

public final class SdkVersion
{
  private static boolean initialized = false;
  private static String versionName = String.format(Locale.US, "accountsdk-%d.%d.%d", new Object[]{Integer.valueOf(18), Integer.valueOf(11), Integer.valueOf(26)});

  public static String getVersionName()
  {
    return versionName;
  }
}
