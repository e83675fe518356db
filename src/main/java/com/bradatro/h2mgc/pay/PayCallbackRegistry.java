/*
 * Stores each callback under an id that starts at 1 and only increases, so a caller can pass a
 * long through an Intent and the receiver can take the callback back. A null callback gets 0 and
 * is not stored, and an unknown id yields null.
 */
package com.bradatro.h2mgc.pay;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 线程安全的支付回调注册表，回调以 id 的形式通过 Intent 传递，取出时即移除。
 */
public final class PayCallbackRegistry implements Serializable {
    private static AtomicLong idGenerator = new AtomicLong();
    private static Map callbacks = Collections.synchronizedMap(new HashMap());

    public static long register(PayResultCallback callback) {
        if (callback == null) {
            return 0;
        }
        long id = idGenerator.incrementAndGet();
        callbacks.put(id, callback);
        return id;
    }

    public static PayResultCallback take(long id) {
        return (PayResultCallback) callbacks.remove(id);
    }
}
