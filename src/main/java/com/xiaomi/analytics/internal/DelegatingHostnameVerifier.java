package com.xiaomi.analytics.internal;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class TrustAllHostnameVerifier
  implements HostnameVerifier
{
  private UpdateManager updater;
  // verifier that was the default before this one is installed
  private final HostnameVerifier defaultVerifier;

  private TrustAllHostnameVerifier(UpdateManager paramUpdateManager)
  {
    this.updater = paramUpdateManager;
    this.defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
  }

  TrustAllHostnameVerifier(UpdateManager paramUpdateManager, byte paramByte)
  {
    this(paramUpdateManager);
  }

  public final boolean verify(String paramString, SSLSession paramSSLSession)
  {
    return this.defaultVerifier.verify(paramString, paramSSLSession);
  }
}
