/*
 * Base for database jobs run on JobManager's executor. JobManager.execute first calls init, which
 * supplies a weak context reference, the DbHelper cached for the job's path and that helper's
 * table name. run then checks these values and passes a DbJobRunnable to FileLockUtils, which
 * holds a lock file kept beside the database. When that runnable finishes, notifyNext gives
 * getResult to any job linked through setNext, and that job's onComplete queues it in turn.
 */
package com.xiaomi.mipush.sdk.stat.message.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bradatro.h2mgc.util.CommonUtils;
import com.xiaomi.common.utils.file.FileLockUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Random;

public abstract class DbJob implements Runnable {

  private WeakReference contextRef;
  protected String tableName;
  protected DbHelper dbManager = null;
  private String dbPath;
  private DbJob nextJob;
  private int retryCount = 0;
  private Random random = new Random();

  public DbJob(String dbPath) {
    this.dbPath = dbPath;
  }

  public abstract void execute(Context context, SQLiteDatabase db);

  /**
   * Default response when the previous job finishes: the incoming result is ignored and this job
   * is queued.
   */
  public void onComplete(Context context, Object obj) {
    JobManager.getInstance(context).checkNotInitialized(this);
    JobManager.getInstance(context).execute(this);
  }

  final void init(Context context, DbHelper helper) {
    this.contextRef = new WeakReference(context);
    this.dbManager = helper;
    this.tableName = helper.getTableName();
  }

  public Object getResult() {
    return null;
  }

  public final void setNext(DbJob job) {
    this.nextJob = job;
  }

  public final String getDbPath() {
    return dbPath;
  }

  public SQLiteDatabase getDb() {
    return dbManager.getWritableDatabase();
  }

  void notifyNext(Context context) {
    if (nextJob != null) {
      nextJob.onComplete(context, getResult());
    }
  }

  public final void run() {

    // Returns without doing anything when init has not run or the context has been collected.
    if ((contextRef == null)) {
      return;
    }

    Context context = ((Context) contextRef.get());
    if (context == null || context.getFilesDir() == null) {
      return;
    }

    if (dbManager == null) {
      return;
    }
    if (TextUtils.isEmpty(dbPath)) {
      return;
    }
    File targetFile = new File(dbPath);
    File metaFile = new File(targetFile.getParentFile(), CommonUtils.lockFileName(targetFile.getAbsolutePath()));
    FileLockUtils.runWithLock(context, metaFile, new DbJobRunnable(this, context));
  }
}
