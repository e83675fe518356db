/*
 * Runs AsyncTask instances on one of two thread pools that init builds. Work either pool rejects
 * goes through RejectedWorkHandler to a single-thread backup executor, which is created when the
 * class loads. On Honeycomb or later, init must run before either execute method, because the
 * pools array starts empty.
 */
package com.belsanex.common;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AsyncTaskUtils {
  private static ThreadPoolExecutor[] pools = new ThreadPoolExecutor[2];
  // Receives work that the pools reject
  static final ThreadPoolExecutor backupExecutor;
  private static final RejectedExecutionHandler rejectHandler;

  public static void init() {
    // A SynchronousQueue holds nothing, so once ten threads are busy the eleventh task is rejected
    // at once and handed to the backup executor.
    pools[0] = new ThreadPoolExecutor(3, 10, 15L, TimeUnit.SECONDS, new SynchronousQueue(), rejectHandler);
    pools[0].allowCoreThreadTimeOut(true);
    // With an unbounded LinkedBlockingQueue, extra tasks wait in the queue instead of adding
    // threads, so at most the three core threads run.
    pools[1] = new ThreadPoolExecutor(3, 15, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue(), rejectHandler);
    pools[1].allowCoreThreadTimeOut(true);
  }

  public static void executeOnPool(AsyncTask task, Object... params) {
    try {
      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        task.execute(params);
        return;
      }

      task.executeOnExecutor(pools[0], params);
    } catch (RejectedExecutionException e) {
      Log.w("AsyncTaskUtils", "async task pool full");
      return;
    } catch (Throwable e) {
      Log.w("AsyncTaskUtils", e);
    }

  }

  public static void executeOnBackupPool(AsyncTask task, Object... params) {
    try {
      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        task.execute(params);
        return;
      }

      task.executeOnExecutor(pools[1], params);
    } catch (RejectedExecutionException e) {
      Log.w("GC_TASK", "async task pool full");
      return;
    } catch (Throwable e) {
      Log.w("GC_TASK", e);
    }

  }

  static {
    backupExecutor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new SynchronousQueue());
    rejectHandler = new RejectedWorkHandler();
  }
}
