/*
 * NonceInfo subtype that NonceFetcher returns, carrying a nonce and its signature.
 */
package com.xiaomi.accountsdk.auth;

public final class FidNonceInfo extends NonceInfo
{
}
