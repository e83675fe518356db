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
   * Runs when a seek finishes. It hides the loading state, then either stays paused or resumes
   * playback with controls that hide themselves.
   */
  @Override
  public final void onSeekComplete(MediaPlayer mediaPlayer) {
    // Held weakly so this reference does not keep the player alive.
    activity.mediaPlayerRef = new WeakReference<MediaPlayer>(mediaPlayer);
    // A locked volume is left untouched. Otherwise muted maps to 0 and unmuted to full volume 1 on
    // both channels.
    if (!activity.volumeLocked) {
      float volume = activity.muted ? 0 : 1;
      mediaPlayer.setVolume(volume, volume);
    }
    activity.loadingTimer.cancel();
    activity.loadingView.setVisibility(View.GONE);
    if (activity.paused) {
      activity.setPlaying(false);
    } else {
      activity.videoView.start();
      MainHandler.getInstance().removeCallbacks(activity.hideControlsTask);
      // Controls hide 2000 ms after playback resumes. The earlier removal keeps only one hide
      // pending.
      MainHandler.getInstance().postDelayed(activity.hideControlsTask, 2000);
      // A positive seekPosition issues another seek to 0. VIDEO_START is reported only on the
      // branch without that seek.
      if (activity.seekPosition > 0) {
        activity.seekTo(0);
      } else {
        AdEventReporter.reportAd("VIDEO_START", activity.adData.adId, null);
      }
    }
  }
}
