/*
 * Entry point that returns nonce info for a NonceType constant; FidNonceCookieSync calls it with
 * TYPE_SECONDARY.
 */
package com.xiaomi.accountsdk.auth;

public final class NonceFetcher
{
  public static FidNonceInfo fetchNonceInfo(int type)
  {
    FidNonceInfo nonceInfo = null;
    ListenerRegistry.getDelegate();
    NonceSource nonceSource = NonceSourceHolder.source;
    new NonceFetcher();
    // 0 stands for a missing nonce type
    if (type == 0)
    {
      // Only 0 is rejected; any other int, including values outside NonceType, passes the check.
      throw new IllegalArgumentException("type == null");
    }
    return nonceInfo;
  }
}
