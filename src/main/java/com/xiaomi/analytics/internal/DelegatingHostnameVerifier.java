package com.xiaomi.analytics.internal;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class DelegatingHostnameVerifier
  implements HostnameVerifier
{
  private UpdateManager updater;
  // verifier that was the default before this one is installed
  private final HostnameVerifier defaultVerifier;

  private DelegatingHostnameVerifier(UpdateManager paramUpdateManager)
  {
    this.updater = paramUpdateManager;
    this.defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
  }

  DelegatingHostnameVerifier(UpdateManager paramUpdateManager, byte paramByte)
  {
    this(paramUpdateManager);
  }

  public final boolean verify(String paramString, SSLSession paramSSLSession)
  {
    return this.defaultVerifier.verify(paramString, paramSSLSession);
  }
}
