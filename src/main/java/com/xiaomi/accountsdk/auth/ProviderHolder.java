/*
 * Holds one static ProviderApi, initially a DefaultProvider, and returns it from getProvider.
 */
package com.xiaomi.accountsdk.auth;

public final class ProviderHolder
{
  private static ProviderApi provider = new DefaultProvider();

  public static ProviderApi getProvider()
  {
    return provider;
  }

}
