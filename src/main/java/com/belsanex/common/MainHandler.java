/*
 * Keeps one Handler, created by init and bound to the calling thread's looper, so posted work runs
 * on that thread. getInstance returns null before init runs.
 */
package com.belsanex.common;

import android.content.Context;
import android.os.Handler;

public final class MainHandler extends Handler {
  private static MainHandler instance;
  private Context context;

  private MainHandler(Context context) {
    this.context = context;
  }

  public static MainHandler getInstance() {
    return instance;
  }

  public static void init(Context context) {
    instance = new MainHandler(context);
  }
}
