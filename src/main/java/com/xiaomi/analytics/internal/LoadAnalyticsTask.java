/*
 * Picks the newest analytics package from the system, bundled-asset and locally stored copies,
 * then initializes it and installs it on the manager. The sources are checked in that order, and
 * each one replaces the current pick only when it is strictly newer or nothing has been picked
 * yet. prepareLoad runs first, then afterPackageLoad and listener notification follow, and
 * setLoadFinished(true) runs in finally even when loading fails.
 */
package com.xiaomi.analytics.internal;

import com.xiaomi.analytics.internal.plugin.AnalyticsPackage;
import com.xiaomi.analytics.internal.util.Logger;

final class LoadAnalyticsTask
  implements Runnable
{
  private AnalyticsManager analytics;

  LoadAnalyticsTask(AnalyticsManager analyticsManager)
  {
    this.analytics = analyticsManager;
  }

  public final void run()
  {
    try
    {
      this.analytics.prepareLoad();
      AnalyticsPackage analyticsPackage = this.analytics.loadSystemPackage();
      if (analyticsPackage != null)
        Logger.log("Analytics-sdk", "sys version = " + analyticsPackage.getVersion());
      AnalyticsPackage assetsPackage = this.analytics.loadAssetsPackage();
      // prefer the assets package when it is newer than the system one
      if ((analyticsPackage == null) || ((assetsPackage != null) && (assetsPackage.getVersion().compareTo(analyticsPackage.getVersion()) > 0)))
      {
        Logger.log("Analytics-sdk", "use assets analytics.");
        analyticsPackage = assetsPackage;
      }
      AnalyticsPackage localPackage = this.analytics.loadLocalPackage();
      // prefer the locally downloaded package when it is newer still
      if ((analyticsPackage == null) || ((localPackage != null) && (localPackage.getVersion().compareTo(analyticsPackage.getVersion()) > 0)))
      {
        Logger.log("Analytics-sdk", "use local analytics.");
        analyticsPackage = localPackage;
      }
      // A package older than 1.3.0 is never initialized or assigned, so the manager keeps its
      // previous package, and listeners receive that one; for example, a chosen local 1.2.5 is
      // skipped here.
      if ((analyticsPackage != null) && (analyticsPackage.getVersion().compareTo(Versions.version13) >= 0))
      {
        analyticsPackage.init();
        this.analytics.analyticsPackage = analyticsPackage;
      }
      this.analytics.afterPackageLoad();
      this.analytics.notifyPackageLoaded(this.analytics.analyticsPackage);
    }
    catch (Exception e)
    {
      Logger.log("Analytics-sdk", "load analytics failed: " + e);
      this.analytics.notifyPackageLoaded(this.analytics.analyticsPackage);
    }
    finally
    {
      this.analytics.setLoadFinished(true);
    }
  }
}
