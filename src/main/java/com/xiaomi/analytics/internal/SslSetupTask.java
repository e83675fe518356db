/*
 * Replaces the process-wide default HTTPS socket factory and hostname verifier with ones built
 * around the updater, so every HttpsURLConnection created afterwards in the process uses them.
 */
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

  SslSetupTask(UpdateManager updateManager)
  {
    this.updater = updateManager;
  }

  @SuppressLint({"TrulyRandom"})
  public final void run()
  {
    try
    {
      SSLContext sslContext = SSLContext.getInstance("TLS");
      TrustManager[] trustManagers = new TrustManager[1];
      trustManagers[0] = new DelegatingTrustManager(this.updater, (byte)0);
      // Passing null key managers means no client certificate is offered, and if getInstance or
      // init throws, neither default is changed.
      sslContext.init(null, trustManagers, new SecureRandom());
      HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
      HttpsURLConnection.setDefaultHostnameVerifier(new DelegatingHostnameVerifier(this.updater, (byte)0));
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
