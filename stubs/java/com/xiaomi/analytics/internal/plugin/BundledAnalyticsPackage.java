package com.xiaomi.analytics.internal.plugin;

import android.util.Log;

import com.xiaomi.analytics.internal.Version;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the analytics package the app bundles (the code the SDK would load from its
 * analytics APK; no analytics service is reachable here): it keeps each event it takes, as
 * {name, data}, and logs it.
 */
public final class BundledAnalyticsPackage implements AnalyticsPackage {

    public final List<String[]> events = Collections.synchronizedList(new ArrayList<String[]>());
    private boolean initialized;

    @Override
    public Version getVersion() {
        return new Version("1.3.0");
    }

    @Override
    public void init() {
        initialized = true;
    }

    @Override
    public void trackEvent(String name, String data) {
        if (initialized) {
            events.add(new String[] {name, data});
            Log.i("Analytics-package", name + " " + data);
        }
    }
}
