/*
 * Base for read jobs. execute runs one query on the helper's readable database using the stored
 * columns, filters, grouping, ordering and limit. It turns each row into an object through
 * parseRow and passes the list to onResults, after which DbJobRunnable notifies the next job.
 */
package com.xiaomi.mipush.sdk.stat.message.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public abstract class QueryJob extends DbJob {

  private List columns;
  private String selection;
  private String[] selectionArgs;
  private String groupBy;
  private String having;
  private String orderBy;
  private int limit;
  private List results = new ArrayList();

  public QueryJob(String dbPath, List columns, String selection, String[] selectionArgs,
      String groupBy, String having, String orderBy, int limit) {
    super(dbPath);
    this.columns = columns;
    this.selection = selection;
    this.selectionArgs = selectionArgs;
    this.groupBy = groupBy;
    this.having = having;
    this.orderBy = orderBy;
    this.limit = limit;
  }

  public abstract Object parseRow(Context context, Cursor cursor);

  public final void execute(Context context, SQLiteDatabase db) {
    // Cleared first so that running the same job object again does not carry over rows from an
    // earlier run.
    this.results.clear();
    String[] colArray = null;
    Object object = null;
    // A null or empty column list stays null, which makes the query select every column.
    if(this.columns != null && this.columns.size() > 0) {
      colArray = new String[this.columns.size()];
      this.columns.toArray(colArray);
    }
    // A limit of zero or less means no LIMIT clause; a limit of 5 becomes "5".
    String limit = this.limit > 0 ? String.valueOf(this.limit) : null;
    Cursor cursor = db.query(this.tableName, colArray, this.selection, this.selectionArgs, this.groupBy, this.having, this.orderBy, limit);
    try {
      if (cursor != null && cursor.moveToFirst()) {

        do {
          object = this.parseRow(context, cursor);
          // Rows for which parseRow returns null are left out of the results.
          if (object != null) {
            this.results.add(object);
          }
        } while (cursor.moveToNext());
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    this.onResults(context, this.results);
  }

  public abstract void onResults(Context context, List results);

  public final SQLiteDatabase getDb() {
    return this.dbManager.getReadableDatabase();
  }
}
