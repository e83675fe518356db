/*
 * DbDeleteJob subclass that adds a tag and passes the path, where clause and arguments unchanged
 * to its parent.
 */
package com.xiaomi.mipush.sdk.stat.message;

import com.xiaomi.mipush.sdk.stat.message.db.DbDeleteJob;

public class MessageDeleteJob extends DbDeleteJob {

  private String tag = "MessageDeleteJob";

  public MessageDeleteJob(String dbPath, String whereClause, String[] whereArgs, String tag) {
    super(dbPath, whereClause, whereArgs);
    this.tag = tag;
  }

}
