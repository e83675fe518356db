/*
 * Background step that returns null for a null source Uri, and otherwise the Uri of a fresh empty
 * temp file at the given path; the source itself is only null-checked.
 */
package com.bradatro.h2mgc.ui.photo;

import android.net.Uri;

import com.belsanex.common.BackgroundTask;

final class CopyUriTask extends BackgroundTask {
  private PhotoTypeActivity activity;
  private Uri uri;
  private String path;

  CopyUriTask(PhotoTypeActivity activity, Uri uri, String path) {
    this.activity = activity;
    this.uri = uri;
    this.path = path;
  }

  @Override
  public final Object compute() {
    if (uri == null)
      return null;
    return activity.createTempUri(path);
  }
}
