/*
 * Integer constants for nonce kinds; 0 is the missing value that NonceFetcher rejects.
 */
package com.xiaomi.accountsdk.auth;

public final class NonceType
{
  public static final int TYPE_PRIMARY = 1;
  public static final int TYPE_SECONDARY = 2;

  protected NonceType()
  {
  }
}
