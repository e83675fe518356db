package com.xiaomi.analytics.internal;

import com.xiaomi.analytics.internal.plugin.AnalyticsPackage;
import com.xiaomi.analytics.internal.util.Logger;

final class LoadAnalyticsTask
  implements Runnable
{
  private AnalyticsManager analytics;

  LoadAnalyticsTask(AnalyticsManager paramAnalyticsManager)
  {
    this.analytics = paramAnalyticsManager;
  }

  public final void run()
  {
    try
    {
      this.analytics.prepareLoad();
      AnalyticsPackage localAnalyticsPackage1 = this.analytics.loadSystemPackage();
      if (localAnalyticsPackage1 != null)
        Logger.log("Analytics-sdk", "sys version = " + localAnalyticsPackage1.getVersion());
      AnalyticsPackage localAnalyticsPackage2 = this.analytics.loadAssetsPackage();
      // prefer the assets package when it is newer than the system one
      if ((localAnalyticsPackage1 == null) || ((localAnalyticsPackage2 != null) && (localAnalyticsPackage2.getVersion().compareTo(localAnalyticsPackage1.getVersion()) > 0)))
      {
        Logger.log("Analytics-sdk", "use assets analytics.");
        localAnalyticsPackage1 = localAnalyticsPackage2;
      }
      AnalyticsPackage localAnalyticsPackage3 = this.analytics.loadLocalPackage();
      // prefer the locally downloaded package when it is newer still
      if ((localAnalyticsPackage1 == null) || ((localAnalyticsPackage3 != null) && (localAnalyticsPackage3.getVersion().compareTo(localAnalyticsPackage1.getVersion()) > 0)))
      {
        Logger.log("Analytics-sdk", "use local analytics.");
        localAnalyticsPackage1 = localAnalyticsPackage3;
      }
      if ((localAnalyticsPackage1 != null) && (localAnalyticsPackage1.getVersion().compareTo(Versions.version13) >= 0))
      {
        localAnalyticsPackage1.init();
        this.analytics.analyticsPackage = localAnalyticsPackage1;
      }
      this.analytics.afterPackageLoad();
      this.analytics.notifyPackageLoaded(this.analytics.analyticsPackage);
    }
    catch (Exception localException)
    {
      Logger.log("Analytics-sdk", "load analytics failed: " + localException);
      this.analytics.notifyPackageLoaded(this.analytics.analyticsPackage);
    }
    finally
    {
      this.analytics.setLoadFinished(true);
    }
  }
}
