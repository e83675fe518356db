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

  private DelegatingTrustManager(UpdateManager paramUpdateManager)
    throws GeneralSecurityException
  {
    this.updater = paramUpdateManager;
    TrustManagerFactory localTrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    localTrustManagerFactory.init((KeyStore)null);
    X509TrustManager localX509TrustManager = null;
    for (TrustManager localTrustManager : localTrustManagerFactory.getTrustManagers())
    {
      if (localTrustManager instanceof X509TrustManager)
      {
        localX509TrustManager = (X509TrustManager)localTrustManager;
        break;
      }
    }
    if (localX509TrustManager == null)
      throw new GeneralSecurityException("No default X509TrustManager");
    this.defaultTrustManager = localX509TrustManager;
  }

  DelegatingTrustManager(UpdateManager paramUpdateManager, byte paramByte)
    throws GeneralSecurityException
  {
    this(paramUpdateManager);
  }

  public final void checkClientTrusted(X509Certificate[] paramArrayOfX509Certificate, String paramString)
    throws CertificateException
  {
    this.defaultTrustManager.checkClientTrusted(paramArrayOfX509Certificate, paramString);
  }

  public final void checkServerTrusted(X509Certificate[] paramArrayOfX509Certificate, String paramString)
    throws CertificateException
  {
    this.defaultTrustManager.checkServerTrusted(paramArrayOfX509Certificate, paramString);
  }

  public final X509Certificate[] getAcceptedIssuers()
  {
    return this.defaultTrustManager.getAcceptedIssuers();
  }
}
