/*
 * Performs X509 certificate checks by forwarding each client check, server check and
 * accepted-issuer query to the platform's default X509 trust manager. The private constructor
 * looks that manager up once, from a TrustManagerFactory for the default algorithm. The package
 * constructor simply delegates to the private one. Construction throws GeneralSecurityException
 * when the factory offers no X509 manager.
 */
package com.xiaomi.analytics.internal;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class DelegatingTrustManager
  implements X509TrustManager
{
  private UpdateManager updater;
  // platform trust manager that performs the actual certificate checks
  private final X509TrustManager defaultTrustManager;

  private DelegatingTrustManager(UpdateManager updateManager)
    throws GeneralSecurityException
  {
    this.updater = updateManager;
    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // A null KeyStore makes the factory use the platform's default trust anchors.
    factory.init((KeyStore)null);
    X509TrustManager x509TrustManager = null;
    // Keeps the first X509TrustManager the factory returns and skips other kinds of trust manager.
    for (TrustManager trustManager : factory.getTrustManagers())
    {
      if (trustManager instanceof X509TrustManager)
      {
        x509TrustManager = (X509TrustManager)trustManager;
        break;
      }
    }
    // Throwing here means defaultTrustManager is never null once an object exists, so the three
    // forwarding methods need no null checks.
    if (x509TrustManager == null)
      throw new GeneralSecurityException("No default X509TrustManager");
    this.defaultTrustManager = x509TrustManager;
  }

  DelegatingTrustManager(UpdateManager updateManager, byte unused)
    throws GeneralSecurityException
  {
    this(updateManager);
  }

  public final void checkClientTrusted(X509Certificate[] chain, String authType)
    throws CertificateException
  {
    this.defaultTrustManager.checkClientTrusted(chain, authType);
  }

  public final void checkServerTrusted(X509Certificate[] chain, String authType)
    throws CertificateException
  {
    this.defaultTrustManager.checkServerTrusted(chain, authType);
  }

  public final X509Certificate[] getAcceptedIssuers()
  {
    return this.defaultTrustManager.getAcceptedIssuers();
  }
}
