package com.xiaomi.analytics;

import java.util.List;

/**
 * Stand-in for the analytics SDK's ad action: it wraps an AdEvent.
 */
public final class AdAction {

    final AdEvent event;

    AdAction(AdEvent event) {
        this.event = event;
    }

    public AdAction addMonitors(List monitors) {
        event.setMonitors(monitors);
        return this;
    }

    public AdAction addParam(String key, String value) {
        event.put(key, value);
        return this;
    }
}
