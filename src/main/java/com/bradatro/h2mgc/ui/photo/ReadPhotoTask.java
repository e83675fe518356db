/*
 * Background step that decodes the image at the activity's photoUri and saves it through
 * BitmapUtils; UploadStartCallback takes the result as a file path.
 */
package com.bradatro.h2mgc.ui.photo;

import com.belsanex.common.BackgroundTask;
import com.bradatro.h2mgc.util.BitmapUtils;

final class ReadPhotoTask extends BackgroundTask {
  private PhotoTypeActivity activity;

  ReadPhotoTask(PhotoTypeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Object compute() {
    return BitmapUtils.saveBitmap(BitmapUtils.loadBitmapFromUri(activity.photoUri));
  }
}
