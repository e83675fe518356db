/*
 * Stand-in for the HyDj pay SDK's callback holder (billing service). It travels inside a Serializable
 * PayAppInfo, so it carries only a key; the live listener stays in a static map (held strongly, since the
 * app keeps no other reference to its pay handlers) until the one answer is delivered.
 */
package com.belsanex.pay.model;

import com.belsanex.pay.PayResultListener;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class PayCallbackAdapter implements PayResultListener, Serializable {
    private static final AtomicLong ids = new AtomicLong();
    private static final Map<Long, PayResultListener> listeners = new ConcurrentHashMap<>();

    private final long key;

    private PayCallbackAdapter(long key) {
        this.key = key;
    }

    public static PayCallbackAdapter wrap(PayResultListener listener) {
        long key = ids.incrementAndGet();
        if (listener != null) {
            listeners.put(key, listener);
        }
        return new PayCallbackAdapter(key);
    }

    @Override
    public void onPayFailed(int code, String message) {
        PayResultListener listener = listeners.remove(key);
        if (listener != null) {
            listener.onPayFailed(code, message);
        }
    }

    @Override
    public void onPaySuccess(String cpOrderId, JSONObject data) {
        PayResultListener listener = listeners.remove(key);
        if (listener != null) {
            listener.onPaySuccess(cpOrderId, data);
        }
    }
}
