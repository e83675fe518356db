package com.xiaomi.accountsdk.auth;

/**
 * Holds the delegate instance. The default instance is a no-op
 * {@link DefaultDelegate}; the member 'delegate' can be re-assigned
 * to specify another delegate implementation.
 */
final class DelegateHolder {
    /**
     * Volatile so that a reassigned delegate is seen by all threads.
     */
    static volatile Delegate delegate = new DefaultDelegate();
}
