/*
 * Runs on the result of ReadPhotoTask: it takes that result as the saved file path and starts
 * UploadAvatarTask with the activity as listener.
 */
package com.bradatro.h2mgc.ui.photo;

import com.belsanex.common.AsyncTaskUtils;
import com.belsanex.common.ResultCallback;

// 获取认证信息
final class UploadStartCallback implements ResultCallback {
  private PhotoTypeActivity activity;

  UploadStartCallback(PhotoTypeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResult(final Object message) {
    // 读完本地文件，把path传给后台
    String path = (String)message;
    AsyncTaskUtils.executeOnPool(new UploadAvatarTask(path, activity), new Void[0]);
  }
}
