/*
 * Broadcast receiver for package added and removed events. It calls updateActionButton on the ad
 * activity when the changed package matches adInfo.packageName.
 */
package com.bradatro.h2mgc.ui.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * Refreshes the open/download button when the advertised package is installed or removed.
 */
final class PackageChangeReceiver extends BroadcastReceiver {
  /**
   * Held weakly, so a registered receiver does not keep a finished activity in memory; get() then
   * returns null and the broadcast is ignored.
   */
  private WeakReference activityRef;

  public PackageChangeReceiver(BaseVideoAdActivity activity) {
    this.activityRef = new WeakReference(activity);
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    BaseVideoAdActivity activity = (BaseVideoAdActivity) activityRef.get();
    if (intent == null || intent.getData() == null || activity == null || activity.adInfo == null) {
      return;
    }
    String action = intent.getAction();
    if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
      // The data URI has the form "package:<name>", so its scheme-specific part is the bare
      // package name.
      if (TextUtils.equals(intent.getData().getSchemeSpecificPart(), activity.adInfo.packageName)) {
        activity.updateActionButton();
      }
    }
  }
}
