package com.xiaomi.analytics;

/**
 * Stand-in for the analytics SDK's tracker: an AnalyticsLogger taking wrapped ad events.
 */
public final class Tracker extends AnalyticsLogger {

    Tracker(String key) {
        super(key);
    }

    public void track(String name, AdAction event) {
        logEvent(name, event.event);
    }
}
