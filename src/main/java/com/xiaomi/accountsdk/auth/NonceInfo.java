/*
 * Plain holder for a nonce and its signature; FidNonceCookieSync reads these public fields
 * directly.
 */
package com.xiaomi.accountsdk.auth;

public class NonceInfo
{
  public String nonce;
  public String nonceSign;
}
