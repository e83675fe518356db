package com.xiaomi.analytics;

/**
 * Stand-in for the analytics SDK's tracker: an AnalyticsLogger taking wrapped ad events.
 */
public final class n extends AnalyticsLogger {

    n(String key) {
        super(key);
    }

    public void a(String name, c event) {
        logEvent(name, event.event);
    }
}
