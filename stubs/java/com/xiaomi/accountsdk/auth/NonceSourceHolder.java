package com.xiaomi.accountsdk.auth;

/** Stand-in for the account SDK's holder of the nonce source (none is set here). */
public final class NonceSourceHolder {
    public static volatile NonceSource source;
}
