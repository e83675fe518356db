/*
 * Holds process-wide settings in static fields that init fills. Until init runs, getContext and
 * getChannel return null and isInitialized returns false; a later init call overwrites the earlier
 * values.
 */
package com.belsanex.common;

import android.content.Context;

public final class AppEnv {
  private static Context context;
  private static boolean initialized;
  private static String channel;
  private static boolean debugFlag;

  public static Context getContext() {
    return context;
  }

  public static void init(Context appContext, boolean debug, String appChannel) {
    context = appContext;
    initialized = true;
    channel = appChannel;
  }

  public static boolean isInitialized() {
    return initialized;
  }

  public static String getChannel() {
    return channel;
  }

  public static boolean isDebuggable() {
    return false;
  }
}
