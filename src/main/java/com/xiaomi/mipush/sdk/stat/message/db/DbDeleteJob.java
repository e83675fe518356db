/*
 * Job that deletes the rows matching a where clause from the table of the DbHelper that JobManager
 * assigns. whereArgs is protected so that subclasses can rewrite it before the job runs.
 */
package com.xiaomi.mipush.sdk.stat.message.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DbDeleteJob extends DbJob {

  private String whereClause;
  protected String whereArgs[];

  public DbDeleteJob(String dbPath, String whereClause, String[] whereArgs) {
    super(dbPath);
    this.whereClause = whereClause;
    this.whereArgs = whereArgs;
  }

  public final void execute(Context context, SQLiteDatabase db) {

    db.delete(tableName, whereClause, whereArgs);
  }
}
