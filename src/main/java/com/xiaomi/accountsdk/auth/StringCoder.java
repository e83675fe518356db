/*
 * Two-way string transform that AesCoder implements; failures surface as CipherException.
 */
package com.xiaomi.accountsdk.auth;

import com.xiaomi.accountsdk.common.CipherException;

public abstract interface StringCoder
{
  public abstract String decrypt(String text)
    throws CipherException;

  public abstract String encrypt(String text)
    throws CipherException;
}
