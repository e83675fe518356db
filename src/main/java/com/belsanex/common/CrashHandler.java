/*
 * Installs itself as the process-wide handler for uncaught exceptions, passes each exception to
 * the handler it replaced, then ends the process.
 */
package com.belsanex.common;

import android.content.Context;
import android.os.Process;

import java.lang.Thread.UncaughtExceptionHandler;

public final class CrashHandler implements UncaughtExceptionHandler {
  private Context context;
  private UncaughtExceptionHandler defaultHandler;

  public CrashHandler(Context context) {
    this.context = context;
    this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
  }

  @Override
  public final void uncaughtException(Thread thread, Throwable e) {
    if(e == null) {
      return;
    } else {
      try {
        if(this.defaultHandler != null) {
          this.defaultHandler.uncaughtException(thread, e);
        }

        // killProcess ends this process, and System.exit with status 1001 runs only if that call
        // returns. Any failure in these steps is swallowed, and a null exception returns without
        // ending anything.
        Process.killProcess(Process.myPid());
        System.exit(1001);
      } catch (Throwable ignored) {
      }
    }
  }
}
