package com.xiaomi.analytics;

/**
 * Stand-in for the analytics SDK's ad-event factory.
 */
public final class b {

    private b() {
    }

    public static c a(String action) {
        return new c(AppUtils.newAdEvent(action));
    }
}
