/*
 * When a package arrives, stores it in Logger's static field and then calls Logger.deliverPending.
 */
package com.xiaomi.analytics;

import com.xiaomi.analytics.internal.PackageCallback;
import com.xiaomi.analytics.internal.plugin.AnalyticsPackage;

/**
 * 收到 AnalyticsPackage 后交给 Logger,并触发 Logger 的后续处理
 */
final class ConfigListener implements PackageCallback {
    @Override
    public final void onPackage(AnalyticsPackage pkg) {
        // Assigned first, so the package is in place by the time deliverPending runs.
        Logger.analyticsPackage = pkg;
        Logger.deliverPending();
    }
}
