/*
 * Listener that is handed an analytics package once loading completes.
 */
package com.xiaomi.analytics.internal;

import com.xiaomi.analytics.internal.plugin.AnalyticsPackage;

public interface PackageCallback {
  public abstract void onPackage(AnalyticsPackage analyticsPackage);
}
