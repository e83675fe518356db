package com.xiaomi.analytics;

import java.util.List;

/**
 * Stand-in for the analytics SDK's ad action: it wraps an AdEvent.
 */
public final class c {

    final AdEvent event;

    c(AdEvent event) {
        this.event = event;
    }

    public c a(List monitors) {
        event.setMonitors(monitors);
        return this;
    }

    public c a(String key, String value) {
        event.put(key, value);
        return this;
    }
}
