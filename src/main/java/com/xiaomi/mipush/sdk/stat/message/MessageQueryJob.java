/*
 * Query job whose result is the long in the first column of the first row, such as a count.
 * QueryJob collects rows through parseRow, and onResults keeps the first value for getResult. If
 * no row comes back, getResult returns 0.
 */
package com.xiaomi.mipush.sdk.stat.message;

import android.content.Context;
import android.database.Cursor;

import com.xiaomi.mipush.sdk.stat.message.db.QueryJob;

import java.util.List;

public final class MessageQueryJob extends QueryJob {

  private long queryValue = 0L;
  private String selection;

  public MessageQueryJob(String dbPath, List columns, String selection,
      String[] selectionArgs, String groupBy, String having, String orderBy, int limit, String selection2) {
    super(dbPath, columns, selection, selectionArgs,
        groupBy, having, orderBy, limit);
    this.selection = selection2;
  }

  @Override
  public final Object getResult() {
    return queryValue;
  }

  @Override
  public final Object parseRow(Context context, Cursor cursor) {
    // Reads column 0 as a long, so the query must put a numeric value first.
    return cursor.getLong(0);
  }

  @Override
  public final void onResults(Context context, List list) {
    if (context != null && list != null) {
      if (list.size() > 0) {
        queryValue = ((Long) list.get(0));
      }
    }
  }
}
