/*
 * Process-wide entry point for push statistics: recordMessage parses a raw message string into a
 * StatMessage and queues a MessageInsertJob on the JobManager's single worker, but only when the
 * online stat switch is on and StatFilter accepts the message type. The manager also gives its
 * context and database path to the upload, size-control and delete jobs it builds with itself as
 * owner.
 */
package com.xiaomi.mipush.sdk.stat;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.common.utils.job.Job;
import com.xiaomi.mipush.sdk.stat.message.MessageConfig;
import com.xiaomi.mipush.sdk.stat.message.MessageInsertJob;
import com.xiaomi.mipush.sdk.stat.message.db.JobManager;
import com.xiaomi.mipush.sdk.stat.parser.StatMessageParser;
import com.xiaomi.protocol.model.ConfigKey;
import com.xiaomi.protocol.model.StatMessage;
import com.xiaomi.push.service.OnlineConfig;
import com.xiaomi.push.service.StatFilter;

public class PushStatManager {

  /**
   * These preference file and key names match the literals the job classes write, so a rename has
   * to change both places.
   */
  private final String spName = "push_stat_sp";
  private final String uploadTimeKey = "upload_time";
  private final String deleteTimeKey = "delete_time";
  private final String checkTimeKey = "check_time";

  Context context;
  private Job uploadJob = new  UploadJob(this);
  private Job dbSizeJob = new DbSizeControlJob(this);
  private Job deleteJob = new DeleteJob(this);

  private static volatile PushStatManager sInstance;

  private PushStatManager(Context context) {
    this.context = context;
  }

  /**
   * Only the context from the first call is kept for the life of the process; contexts passed
   * later are ignored.
   */
  public static PushStatManager getInstance(Context context) {
    if (sInstance == null) {
      synchronized (PushStatManager.class) {
        if (sInstance == null) {
          sInstance = new PushStatManager(context);
        }
      }
    }
    return sInstance;
  }

  private boolean isStatEnabled() {
    // The switch counts as on when OnlineConfig has no value for the key.
    return OnlineConfig.getInstance(this.context).getBoolean(ConfigKey.StatDataSwitch.getValue(), true);
  }

  final String getDbPath() {
    return context.getDatabasePath(MessageConfig.DB_NAME).getAbsolutePath();
  }

  public final void recordMessage(String message) {
    if (!isStatEnabled()) {
      return;
    }
    if (TextUtils.isEmpty(message)) {
      return;
    }
    StatMessage messageInfo = StatMessageParser.parse(this.context, message);
    if (isStatEnabled() && StatFilter.accept(messageInfo.messageType)) {
      String dbPath = getDbPath();
      MessageInsertJob insertJob = MessageInsertJob.create(this.context, dbPath, messageInfo);
      JobManager.getInstance(this.context).execute(insertJob);
    }
  }

}
