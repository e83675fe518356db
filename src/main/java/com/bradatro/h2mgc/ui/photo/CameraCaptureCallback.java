/*
 * Receives the temp file Uri made by CameraFileTask and stores it as the activity's captureUri. It
 * then opens the system camera to write the photo into that Uri under request code 264, which
 * onActivityResult matches later.
 */
package com.bradatro.h2mgc.ui.photo;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.ResultCallback;
import com.bradatro.h2mgc.util.AppUtils;
import com.h5litegame.h2mgc.R;

final class CameraCaptureCallback implements ResultCallback {
  private PhotoTypeActivity activity;

  CameraCaptureCallback(PhotoTypeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResult(final Object url) {
    activity.captureUri = (Uri)url;
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // 权限
    AppUtils.grantUriPermissions(activity, (Uri)url, intent);
    // 照片质量
    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
    // 文件
    intent.putExtra(MediaStore.EXTRA_OUTPUT, (Uri)url);
    try {
      // If the camera cannot start, the exception is logged and a toast is shown; captureUri stays
      // set.
      CommonUtils.startActivityForResult(activity, intent, 264);
    } catch (Exception e) {
      e.printStackTrace();
      AppUtils.showToast(R.string.camera_failed);
    }
  }
}
