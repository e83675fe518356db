package com.xiaomi.analytics.internal;

import android.annotation.SuppressLint;

import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

final class SslSetupTask
  implements Runnable
{
  private UpdateManager updater;

  SslSetupTask(UpdateManager paramUpdateManager)
  {
    this.updater = paramUpdateManager;
  }

  @SuppressLint({"TrulyRandom"})
  public final void run()
  {
    try
    {
      SSLContext localSSLContext = SSLContext.getInstance("TLS");
      TrustManager[] arrayOfTrustManager = new TrustManager[1];
      arrayOfTrustManager[0] = new DelegatingTrustManager(this.updater, (byte)0);
      localSSLContext.init(null, arrayOfTrustManager, new SecureRandom());
      HttpsURLConnection.setDefaultSSLSocketFactory(localSSLContext.getSocketFactory());
      HttpsURLConnection.setDefaultHostnameVerifier(new DelegatingHostnameVerifier(this.updater, (byte)0));
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
