/*
 * Starts an update check that targets analytics.apk in the manager's APK directory, but only when
 * no package is loaded yet or the updater reports that an update is needed; any failure is
 * silently ignored.
 */
package com.xiaomi.analytics.internal;

import java.io.File;

final class ApkInstallTask
  implements Runnable
{
  private AnalyticsManager analytics;

  ApkInstallTask(AnalyticsManager analyticsManager)
  {
    this.analytics = analyticsManager;
  }

  public final void run()
  {
    try
    {
      if ((this.analytics.analyticsPackage == null) || (UpdateManager.getInstance(this.analytics.context).isUpdateNeeded()))
      {
        File apkFile = new File(this.analytics.getApkDirectory(), "analytics.apk");
        UpdateManager.getInstance(this.analytics.context).checkUpdate(apkFile.getAbsolutePath());
      }
      return;
    }
    catch (Exception e)
    {
    }
  }
}
