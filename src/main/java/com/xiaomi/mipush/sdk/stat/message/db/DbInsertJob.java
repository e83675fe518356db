/*
 * Job that inserts one ContentValues row into its helper's table, inside the transaction that
 * DbJobRunnable opens.
 */
package com.xiaomi.mipush.sdk.stat.message.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DbInsertJob extends DbJob {

  private ContentValues values;

  public DbInsertJob(String dbPath, ContentValues values) {
    super(dbPath);
    this.values = values;
  }

  public final void execute(Context context, SQLiteDatabase db) {

    // insert returns -1 on failure instead of throwing, and that return value is discarded.
    db.insert(tableName, null, values);
  }
}
