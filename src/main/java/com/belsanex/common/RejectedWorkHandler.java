/*
 * Sends work a pool rejected to the backup executor. That executor has one thread and no queue, so
 * when its thread is busy the task is refused again, logged here and dropped.
 */
package com.belsanex.common;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

final class RejectedWorkHandler implements RejectedExecutionHandler {
  @Override
  public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
    Log.i("AsyncTaskUtils", "AD SDK Thread pool executor: reject work, put into backup pool");

    try {
      AsyncTaskUtils.backupExecutor.execute(runnable);
    } catch (Throwable e) {
      Log.w("AsyncTaskUtils", e);
    }

  }
}
