/*
 * Runs one DbJob against its helper's database inside a transaction. Any exception is logged,
 * which leaves the transaction unmarked so it rolls back. The finally block always ends the
 * transaction, closes the helper and notifies the next job, even after a failure.
 */
package com.xiaomi.mipush.sdk.stat.message.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.common.utils.logger.Logger;

final class DbJobRunnable implements Runnable {

  private DbJob job;
  private Context context;

  DbJobRunnable(DbJob job, Context context) {
    this.job = job;
    this.context = context;
  }


  public final void run() {

    SQLiteDatabase db = null;

    try {
      db = job.getDb();

      // A null or closed database skips execute, but the next job is still notified.
      if (db != null && db.isOpen()) {
        db.beginTransaction();
        job.execute(context, db);
        db.setTransactionSuccessful();
      }
    } catch (Exception e) {
      Logger.error(e);
    } finally {
      try {
        if (db != null) {
          db.endTransaction();
        }

        if (job.dbManager != null) {
          job.dbManager.close();
        }
      } catch (Exception e) {
        Logger.error(e);
      }
      job.notifyNext(context);
    }

  }
}
