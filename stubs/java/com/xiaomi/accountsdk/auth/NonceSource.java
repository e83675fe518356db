package com.xiaomi.accountsdk.auth;

/** Stand-in for the account SDK's nonce source (no member is called). */
public interface NonceSource {
}
