/*
 * Downloads the APK at the updater's URL on a background thread and checks its MD5 against the
 * expected value when one is set. It then writes the APK to the updater's target path and calls
 * back into the updater. Any exception is printed and swallowed, and the finally block closes the
 * stream and disconnects on every path.
 */
package com.xiaomi.analytics.internal;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.analytics.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class ApkDownloadTask
  implements Runnable
{
  private UpdateManager updater;

  ApkDownloadTask(UpdateManager updateManager)
  {
    this.updater = updateManager;
  }

  public final void run()
  {
    HttpURLConnection connection = null;
    FileOutputStream out = null;
    try
    {
      connection = (HttpURLConnection)new URL(this.updater.apkUrl).openConnection();
      connection.setRequestMethod("GET");
      connection.setConnectTimeout(5000);
      connection.connect();
      // Any status other than 200 returns silently, and the updater gets no callback.
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
        return;
      byte[] apkBytes = AppUtils.readAllBytes(connection.getInputStream());
      // discard the download when it does not match the expected md5
      if (!TextUtils.isEmpty(this.updater.apkMd5))
        if (!this.updater.apkMd5.equalsIgnoreCase(AppUtils.md5Hex(apkBytes)))
          apkBytes = null;
      if (apkBytes != null)
      {
        Log.d("Analytics-Updater", "download apk success.");
        // This overwrites any file already at apkPath, and onApkDownloaded runs only after the
        // write and close succeed.
        out = new FileOutputStream(new File(this.updater.apkPath));
        out.write(apkBytes);
        out.close();
        this.updater.onApkDownloaded();
      }
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      AppUtils.closeQuietly(out);
      if (connection != null)
        connection.disconnect();
    }
  }
}
