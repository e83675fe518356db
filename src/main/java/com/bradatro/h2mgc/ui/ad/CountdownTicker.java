package com.bradatro.h2mgc.ui.ad;

import com.belsanex.common.MainHandler;
import com.h5litegame.h2mgc.R;

/**
 * Ticks once a second on the main handler. A video stops the chain when it is not playing or
 * reaches 0; a picture ad that reaches 0 finishes the ad.
 */
final class CountdownTicker implements Runnable {
  private BaseVideoAdActivity ac;

  CountdownTicker(BaseVideoAdActivity ac) {
    this.ac = ac;
  }

  @Override public void run() {
    if (ac.isPictureAd) {
      ac.countdownSeconds = ac.countdownSeconds - 1L;
    } else if (ac.playing) {
      // Video time left comes from the player: a 15 s duration at 6400 ms gives 9.
      ac.countdownSeconds =
          (int) (ac.durationSeconds - ac.videoView.getCurrentPosition() / 1000);
    } else {
      return;
    }
    ac.durationView.setText(
        ac.getString(R.string.format_ad_count_down, ac.countdownSeconds));
    if (ac.isPictureAd) {
      if (ac.countdownSeconds <= 0) {
        ac.onPlayFinished();
      } else {
        MainHandler.getInstance().postDelayed(ac.countdownRunnable, 1000);
      }
    } else {
      if (ac.playing && 0L != ac.countdownSeconds) {
        MainHandler.getInstance().postDelayed(ac.countdownRunnable, 1000);
      }
    }
  }
}
