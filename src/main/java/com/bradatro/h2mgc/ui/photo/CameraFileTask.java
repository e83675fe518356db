/*
 * Background step that makes a fresh empty /tmp_camera.jpg in the picture cache and returns its
 * Uri for CameraCaptureCallback.
 */
package com.bradatro.h2mgc.ui.photo;

import com.belsanex.common.BackgroundTask;

final class CameraFileTask extends BackgroundTask {
  private PhotoTypeActivity activity;

  CameraFileTask(PhotoTypeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Object compute() {
    return activity.createTempUri("/tmp_camera.jpg");
  }
}
