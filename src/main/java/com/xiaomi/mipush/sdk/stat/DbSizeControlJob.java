/*
 * Job 10054 queues a database check for the stat database on the shared JobManager, then stores
 * the current time under check_time in push_stat_sp, the key PushStatManager names checkTimeKey.
 * The timestamp is written as soon as the check is queued, before the check has actually run.
 */
package com.xiaomi.mipush.sdk.stat;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.common.utils.job.Job;
import com.xiaomi.common.utils.logger.Logger;
import com.xiaomi.common.utils.misc.PreferenceUtils;
import com.xiaomi.mipush.sdk.stat.message.MessageDbCheckJob;
import com.xiaomi.mipush.sdk.stat.message.db.JobManager;

import java.lang.ref.WeakReference;

final class DbSizeControlJob extends Job {

  private PushStatManager owner;

  DbSizeControlJob(PushStatManager manager) {
    this.owner = manager;
  }

  @Override
  public final int getJobId() {
    return 10054;
  }

  public final void run() {

    Logger.debug("exec== DbSizeControlJob");
    // The check job gets only a WeakReference to the manager's context, so it does not keep that
    // context reachable.
    MessageDbCheckJob checkJob = new MessageDbCheckJob(owner.getDbPath(), new WeakReference<>(owner.context));
    JobManager.getInstance(owner.context).execute(checkJob);
    SharedPreferences.Editor editor = this.owner.context.getSharedPreferences("push_stat_sp", Context.MODE_PRIVATE).edit();
    editor.putLong("check_time", System.currentTimeMillis());
    PreferenceUtils.apply(editor);
  }
}
