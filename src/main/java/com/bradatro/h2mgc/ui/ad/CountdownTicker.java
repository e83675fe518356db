/*
 * Runnable that moves the ad countdown one step per run on the main handler. It writes the
 * activity's fields directly and re-posts itself until time runs out.
 */
package com.bradatro.h2mgc.ui.ad;

import com.belsanex.common.MainHandler;
import com.h5litegame.h2mgc.R;

final class CountdownTicker implements Runnable {
  private BaseVideoAdActivity activity;

  CountdownTicker(BaseVideoAdActivity activity) {
    this.activity = activity;
  }

  /**
   * Images lose one second per run and finish at zero. Video recomputes from the player position,
   * for example duration 30 at 12500 ms gives 18, and stops re-posting at 0 or when paused.
   */
  @Override public void run() {
    if (activity.isPictureAd) {
      activity.countdownSeconds = activity.countdownSeconds - 1L;
    } else if (activity.playing) {
      activity.countdownSeconds =
          (int) (activity.durationSeconds - activity.videoView.getCurrentPosition() / 1000);
    } else {
      return;
    }
    activity.durationView.setText(
        activity.getString(R.string.format_ad_count_down, activity.countdownSeconds));
    if (activity.isPictureAd) {
      if (activity.countdownSeconds <= 0) {
        activity.onPlayFinished();
      } else {
        MainHandler.getInstance().postDelayed(activity.countdownRunnable, 1000);
      }
    } else {
      if (activity.playing && 0L != activity.countdownSeconds) {
        MainHandler.getInstance().postDelayed(activity.countdownRunnable, 1000);
      }
    }
  }
}
