package com.bradatro.h2mgc.ui.ad;

import android.media.MediaPlayer;
import android.view.View;

import com.belsanex.common.MainHandler;
import com.bradatro.h2mgc.report.AdEventReporter;

import java.lang.ref.WeakReference;

/**
 * Video seek complete callback.
 */
final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
  private BaseVideoAdActivity activity;

  SeekCompleteListener(BaseVideoAdActivity activity) {
    this.activity = activity;
  }

  /**
   * Runs when a seek finishes. It hides the loading state, then either stays paused (close dialog
   * up) or resumes playback and the countdown.
   */
  @Override
  public final void onSeekComplete(MediaPlayer mediaPlayer) {
    // Held weakly so this reference does not keep the player alive.
    activity.mediaPlayerRef = new WeakReference<MediaPlayer>(mediaPlayer);
    // Muted maps to 0 and unmuted to full volume 1 on both channels.
    float volume = activity.muted ? 0 : 1;
    mediaPlayer.setVolume(volume, volume);
    activity.rotateAnimator.cancel();
    activity.loadingView.setVisibility(View.GONE);
    if (activity.awaitingCloseResult) {
      activity.playing = false;
    } else {
      activity.videoView.start();
      MainHandler.getInstance().removeCallbacks(activity.countdownRunnable);
      // The countdown ticks again 2000 ms after playback resumes. The earlier removal keeps only
      // one tick pending.
      MainHandler.getInstance().postDelayed(activity.countdownRunnable, 2000);
      // A resume (saved position above 0, already reported as VIDEO_RESUME) clears the position;
      // VIDEO_START is reported only on the branch without it.
      if (activity.resumePosition > 0) {
        activity.resumePosition = 0;
      } else {
        AdEventReporter.reportAdEvent("VIDEO_START", activity.adInfo.adExtra, null);
      }
    }
  }
}
