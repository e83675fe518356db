/*
 * Logger backend that forwards each level unchanged to android.util.Log and returns the byte count
 * Log reports. Logger installs it as its default backend.
 */
package com.xiaomi.accountsdk.auth;

import android.util.Log;

final class LogcatLogger extends Logger
{
  @Override
  public final int printDebug(String tag, String msg)
  {
    return Log.d(tag, msg);
  }

  @Override
  public final int printInfo(String tag, String msg)
  {
    return Log.i(tag, msg);
  }

  @Override
  public final int printVerbose(String tag, String msg)
  {
    return Log.v(tag, msg);
  }

  @Override
  public final int printWarn(String tag, String msg)
  {
    return Log.w(tag, msg);
  }

  @Override
  public final int printError(String tag, String msg)
  {
    return Log.e(tag, msg);
  }
}
