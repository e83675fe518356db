package com.xiaomi.mipush.sdk.stat;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradatro.h2mgc.stat.StatDataHandler;
import com.xiaomi.common.utils.job.Job;
import com.xiaomi.common.utils.misc.PreferenceUtils;

/**
 * Job with id 10053. It writes delete_time to push_stat_sp (private mode), the key
 * matching deleteTimeKey.
 */
final class DeleteJob extends Job {

  private PushStatManager owner;

  DeleteJob(PushStatManager manager) {
    this.owner = manager;
  }

  @Override
  public final int getJobId() {
    return 10053;
  }

  public final void run() {

    // no handler is held, so the delete time is never recorded
    StatDataHandler handler = null;
    if (null != handler) {
      SharedPreferences.Editor editor = this.owner.context.getSharedPreferences("push_stat_sp", Context.MODE_PRIVATE).edit();
      editor.putLong("delete_time", System.currentTimeMillis());
      PreferenceUtils.apply(editor);
    }
  }
}
