package com.bradatro.h2mgc.ui.photo;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.ResultCallback;
import com.bradatro.h2mgc.util.AppUtils;

/**
 * Gets the fresh temp file from CopyUriTask, keeps it as the photo to upload and has the picked
 * or taken image cropped into it; the crop answers with request code 266.
 */
final class ProcessResultCallback implements ResultCallback {
  private PhotoTypeActivity activity;
  private Uri sourceUri;

  ProcessResultCallback(PhotoTypeActivity activity, Uri sourceUri) {
    this.activity = activity;
    this.sourceUri = sourceUri;
  }

  @Override
  public final void onResult(Object result) {
    if (result == null)
      return;
    Uri tempUri = (Uri) result;
    activity.photoUri = tempUri;
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(sourceUri, "image/*");
    intent.putExtra("crop", "true");
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    intent.putExtra("return-data", false);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
    AppUtils.grantUriPermissions(activity, sourceUri, intent);
    AppUtils.grantUriPermissions(activity, tempUri, intent);
    CommonUtils.startActivityForResult(activity, intent, 266);
  }
}
