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

  ApkDownloadTask(UpdateManager paramUpdateManager)
  {
    this.updater = paramUpdateManager;
  }

  public final void run()
  {
    HttpURLConnection localHttpURLConnection = null;
    FileOutputStream localFileOutputStream = null;
    try
    {
      localHttpURLConnection = (HttpURLConnection)new URL(this.updater.apkUrl).openConnection();
      localHttpURLConnection.setRequestMethod("GET");
      localHttpURLConnection.setConnectTimeout(5000);
      localHttpURLConnection.connect();
      if (localHttpURLConnection.getResponseCode() != 200)
        return;
      byte[] arrayOfByte = AppUtils.readAllBytes(localHttpURLConnection.getInputStream());
      // discard the download when it does not match the expected md5
      if (!TextUtils.isEmpty(this.updater.apkMd5))
        if (!this.updater.apkMd5.equalsIgnoreCase(AppUtils.md5Hex(arrayOfByte)))
          arrayOfByte = null;
      if (arrayOfByte != null)
      {
        Log.d("Analytics-Updater", "download apk success.");
        localFileOutputStream = new FileOutputStream(new File(this.updater.apkPath));
        localFileOutputStream.write(arrayOfByte);
        localFileOutputStream.close();
        this.updater.onApkDownloaded();
      }
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      AppUtils.closeQuietly(localFileOutputStream);
      if (localHttpURLConnection != null)
        localHttpURLConnection.disconnect();
    }
  }
}
