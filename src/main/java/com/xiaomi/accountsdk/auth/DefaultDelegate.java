package com.xiaomi.accountsdk.auth;

/**
 * Delegate implementation that is used by default, which does nothing.
 */
public final class DefaultDelegate implements Delegate {
}
