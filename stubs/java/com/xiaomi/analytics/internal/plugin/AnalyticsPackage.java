package com.xiaomi.analytics.internal.plugin;

import com.xiaomi.analytics.internal.Version;

/**
 * Stub of the analytics SDK's loaded package (the plugin that takes the events).
 */
public interface AnalyticsPackage {

    Version getVersion();

    void init();

    /** Takes one serialized event; name is the tracker name given with it, or null. */
    void trackEvent(String name, String data);
}
