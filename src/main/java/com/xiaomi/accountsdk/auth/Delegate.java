package com.xiaomi.accountsdk.auth;

/**
 * Delegate that can be injected through {@link DelegateHolder#delegate}.
 */
public interface Delegate {
}
