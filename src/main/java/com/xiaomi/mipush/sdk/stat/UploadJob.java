/*
 * Job 10052, built by PushStatManager with itself as owner, logs each run and writes the current
 * time as upload_time to the owner's push_stat_sp preferences only on the handler branch.
 */
package com.xiaomi.mipush.sdk.stat;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradatro.h2mgc.stat.StatDataHandler;
import com.xiaomi.common.utils.job.Job;
import com.xiaomi.common.utils.logger.Logger;
import com.xiaomi.common.utils.misc.PreferenceUtils;

final class UploadJob extends Job {

  private PushStatManager owner;

  UploadJob(PushStatManager manager) {
    this.owner = manager;
  }

  @Override
  public final int getJobId() {
    // Identifies the job to the framework; it sits beside 10053 and 10054, the ids of the delete
    // and size-control jobs.
    return 10052;
  }


  public final void run() {
    Logger.debug("exec== mUploadJob");
    // no handler is held, so the upload time is never recorded
    StatDataHandler handler = null;
    if (null != handler) {
      // The key matches PushStatManager's uploadTimeKey.
      SharedPreferences.Editor editor = this.owner.context.getSharedPreferences("push_stat_sp", Context.MODE_PRIVATE).edit();
      editor.putLong("upload_time", System.currentTimeMillis());
      PreferenceUtils.apply(editor);
    }
  }
}
