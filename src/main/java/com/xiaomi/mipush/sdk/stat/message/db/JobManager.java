/*
 * Process-wide queue for database jobs. execute binds each DbJob to the DbHelper cached for its
 * database path and hands it to a single-threaded executor with an unbounded queue, so jobs run
 * one at a time in submission order. Runnables that are not DbJob are queued unchanged.
 */
package com.xiaomi.mipush.sdk.stat.message.db;

import android.content.Context;

import com.xiaomi.common.utils.misc.DbHelperFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class JobManager {

  private static volatile JobManager sInstance;
  private final HashMap dbManagers = new HashMap();
  private ThreadPoolExecutor executor;
  private Context context;
  private final ArrayList pendingJobs = new ArrayList();

  private JobManager(Context context) {
    // With one core thread, one maximum thread and an unbounded LinkedBlockingQueue, extra jobs
    // wait in the queue instead of starting new threads.
    this.executor = new ThreadPoolExecutor(1, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingQueue());
    this.context = context;
  }

  public static JobManager getInstance(Context context) {
    if (sInstance == null) {
      synchronized (JobManager.class) {
        if (sInstance == null) {
          sInstance = new JobManager(context);
        }
      }
    }
    return sInstance;
  }

  /**
   * DbHelperFactory creates a helper the first time a path is used; later jobs on the same path
   * reuse it.
   */
  private DbHelper getDbManager(String dbPath) {
    DbHelper manager = (DbHelper) this.dbManagers.get(dbPath);
    if (manager == null) {
      synchronized (this.dbManagers) {
        if (manager == null) {
          manager = DbHelperFactory.createDbHelper(dbPath);
          this.dbManagers.put(dbPath, manager);
        }
      }
    }
    return manager;
  }

  public final String getDbPath(String name) {
    return getDbManager(name).getDbPath();
  }

  public final void checkNotInitialized(DbJob job) {
    if (job != null && this.context == null) {
      throw new IllegalStateException("should exec init method first!");
    }
  }

  public final void execute(Runnable r) {
    if (r instanceof DbJob) {
      ((DbJob) r).init(this.context, getDbManager(((DbJob) r).getDbPath()));
    }
    // If the executor has been shut down, the job is silently not queued.
    if (!this.executor.isShutdown()) {
      this.executor.execute(r);
    }
  }
}
