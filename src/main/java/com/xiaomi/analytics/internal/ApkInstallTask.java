package com.xiaomi.analytics.internal;

import java.io.File;

final class ApkInstallTask
  implements Runnable
{
  private AnalyticsManager analytics;

  ApkInstallTask(AnalyticsManager paramAnalyticsManager)
  {
    this.analytics = paramAnalyticsManager;
  }

  public final void run()
  {
    try
    {
      if ((this.analytics.analyticsPackage == null) || (UpdateManager.getInstance(this.analytics.context).isUpdateNeeded()))
      {
        File localFile = new File(this.analytics.getApkDirectory(), "analytics.apk");
        UpdateManager.getInstance(this.analytics.context).checkUpdate(localFile.getAbsolutePath());
      }
      return;
    }
    catch (Exception localException)
    {
    }
  }
}
