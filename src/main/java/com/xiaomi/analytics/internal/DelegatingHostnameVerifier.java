/*
 * Answers every hostname check by handing the hostname and session to the HttpsURLConnection
 * default verifier captured when the object is built.
 */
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

  private DelegatingHostnameVerifier(UpdateManager updateManager)
  {
    this.updater = updateManager;
    // Captured in the constructor, so installing this object as the default afterwards does not
    // make verify call itself.
    this.defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
  }

  DelegatingHostnameVerifier(UpdateManager updateManager, byte unused)
  {
    this(updateManager);
  }

  public final boolean verify(String hostname, SSLSession session)
  {
    return this.defaultVerifier.verify(hostname, session);
  }
}
