/*
 * Delete job that trims the stat database once its file grows past MAX_DB_SIZE. How many rows it
 * deletes depends on a message count passed in as the result of the job chained before it.
 */
package com.xiaomi.mipush.sdk.stat.message;

import android.content.Context;

import com.xiaomi.common.utils.logger.Logger;
import com.xiaomi.mipush.sdk.stat.PushStatManager;
import com.xiaomi.mipush.sdk.stat.util.FileUtils;

public final class MessageSizeControlJob extends MessageDeleteJob {

  public MessageSizeControlJob(String dbPath, String whereClause, String[] whereArgs, String tag) {
    super(dbPath, whereClause, whereArgs, tag);
  }

  @Override
  public final void onComplete(Context context, Object obj) {
    if (obj instanceof Long) {
      long messageCount = (Long) obj;
      long dbSize = FileUtils.getFileSize(this.getDbPath());
      long maxSize = MessageConfig.MAX_DB_SIZE;
      if (dbSize > maxSize) {
        // Deletes 1.2 times the overflow fraction of the messages. For example, a 62914560-byte
        // file, the 52428800-byte limit and 1000 messages give (62914560 - 52428800) * 1.2 /
        // 52428800 = 0.24, so 240 rows.
        double ratio = dbSize - maxSize;
        ratio *= 1.2;
        ratio /= maxSize;
        long deleteCount = (long) (ratio * messageCount);
        if (this.whereArgs != null && this.whereArgs.length > 0) {
          // The computed count replaces the first where argument, so the where clause must use it
          // as its first placeholder.
          this.whereArgs[0] = String.valueOf(deleteCount);
        }

        PushStatManager.getInstance(context).recordMessage("begin delete " + deleteCount + "noUpload messages , because db size is " + dbSize + "B");
        // Queues this job on JobManager, which runs the delete with the updated argument; below
        // the limit nothing is queued.
        super.onComplete(context, obj);
      } else {
        Logger.info("db size is suitable");
      }
    }

  }
}
