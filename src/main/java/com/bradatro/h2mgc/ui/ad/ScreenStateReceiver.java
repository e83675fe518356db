/*
 * Forwards screen-on and screen-off broadcasts to a video ad activity held only weakly, so a
 * registered receiver does not keep the activity alive; other actions are ignored.
 */
package com.bradatro.h2mgc.ui.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * The class to receive system event.
 */
final class ScreenStateReceiver extends BroadcastReceiver {
  private WeakReference activityRef;

  public ScreenStateReceiver(BaseVideoAdActivity activity) {
    this.activityRef = new WeakReference(activity);
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    // A null intent or an already collected activity makes the call do nothing.
    if (intent != null && activityRef.get() != null) {
      String action = intent.getAction();
      if (TextUtils.equals(action, Intent.ACTION_SCREEN_ON)) {
        ((BaseVideoAdActivity)activityRef.get()).onScreenOn();
      } else if (TextUtils.equals(action, Intent.ACTION_SCREEN_OFF)) {
        ((BaseVideoAdActivity)activityRef.get()).onScreenOff();
      }
    }
  }
}
