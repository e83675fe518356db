/*
 * Shows a full-screen rewarded ad, either a video in a VideoView or an image (GIF or still) held
 * for a set time, and sends each step to the ad and click reporters. A subclass sets its layout
 * and then calls initViews. For video, onPrepared sizes the player, applies the mute state and
 * starts the shared CountdownTicker, which reads this class's package-private fields and calls
 * onPlayFinished at zero. startPlayback and pausePlayback run from onResume, onPause and the
 * screen callbacks, and share the playing flag and resumePosition. Closing early goes through
 * CloseAdDlg, and the outcome is posted on EventBus as a CallbackErrorEvent: code 0 on finish, -1
 * on close or error.
 */
package com.bradatro.h2mgc.ui.ad;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bradatro.h2mgc.util.CommonUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belsanex.common.FileStreamEncoder;
import com.belsanex.common.MainHandler;
import com.belsanex.common.stats.EventStats;
import com.bradatro.h2mgc.data.VideoAdInfo;
import com.bradatro.h2mgc.image.ImageUrl;
import com.bradatro.h2mgc.image.PlaceholderListener;
import com.bradatro.h2mgc.model.CallbackErrorEvent;
import com.bradatro.h2mgc.report.AdEventReporter;
import com.bradatro.h2mgc.report.ClickEventReporter;
import com.bradatro.h2mgc.ui.BaseActivity;
import com.bradatro.h2mgc.util.DeviceInfo;
import com.bradatro.h2mgc.util.DeviceUtils;
import com.bradatro.h2mgc.util.ImageFileUtils;
import com.bradatro.h2mgc.util.StatusBarHelper;
import com.h5litegame.h2mgc.R;
import com.market.sdk.MarketApi;
import com.market.sdk.MarketManager;
import com.statusbar.tint.StatusBarTint;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

public abstract class BaseVideoAdActivity extends BaseActivity implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, View.OnClickListener {
    /**
     * Read from the "video_player_info" intent extra in onCreate. When it is absent, onCreate
     * calls finish and skips the receiver and market setup.
     */
    protected VideoAdInfo adInfo;
    /**
     * Seconds left, shown in durationView and used in the "close_N" and "resume_N" event names.
     * Image ads count it down from durationSeconds, while the ticker derives it from the player
     * position for video.
     */
    long countdownSeconds;
    /**
     * Ad length in seconds. It starts from adInfo.duration, and onPrepared replaces it with the
     * player's own duration.
     */
    long durationSeconds;
    /**
     * Player position in milliseconds, saved by pausePlayback. A value above 0 makes startPlayback
     * seek back instead of starting from scratch.
     */
    int resumePosition;
    /**
     * Set while CloseAdDlg is open, so startPlayback ignores video restarts until onActivityResult
     * clears it.
     */
    boolean awaitingCloseResult = false;
    boolean isPictureAd = false;
    TextView durationView;
    protected VideoView videoView;
    ImageView loadingView;
    /**
     * One Runnable instance is used by every post and removeCallbacks call. Removing it before
     * each post leaves at most one pending tick.
     */
    Runnable countdownRunnable = new CountdownTicker(this);
    private ImageView adPicView;
    private ImageView iconView;
    private TextView nameView;
    private TextView summaryView;
    private boolean started = false;
    private ImageView muteView;
    private TextView actionView;
    /**
     * Whether the video or the image countdown is running. It guards against a double start or
     * pause, and the video ticker stops re-posting while it is false.
     */
    boolean playing = false;
    /**
     * True while the player is at volume 0, so videos start muted.
     */
    boolean muted = true;
    private View replayView;
    private View maskView;
    /**
     * Set on the first finish and never cleared. Because of this the finish result is posted only
     * once, and later the close and back keys exit without the dialog.
     */
    private boolean playFinished = false;
    /**
     * Holds the MediaPlayer given to onPrepared, for the mute toggle. It is null until the first
     * onPrepared.
     */
    WeakReference mediaPlayerRef;
    ObjectAnimator rotateAnimator;
    /**
     * The "what" code from the last onError. A nonzero value makes onCompletion treat the end of
     * playback as an error.
     */
    private int errorCode = 0;
    private ScreenStateReceiver screenReceiver;
    private PackageChangeReceiver packageReceiver;
    /**
     * Version code of the market app, read once in onCreate. The ad click uses it to decide
     * whether to try the market link.
     */
    private int marketVersionCode;
    private MarketApi marketApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar styling is best effort: any failure is printed and the screen still opens.
        try {
            if (DeviceUtils.needsBlackStatusBar()) {
                StatusBarTint.setColor(this, Color.BLACK);
            } else {
                if (DeviceInfo.sdkInt >= Build.VERSION_CODES.KITKAT) {
                    new StatusBarHelper(this).setDarkMode(false);
                } else {
                    StatusBarTint.setColor(this, Color.WHITE);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        Intent intent = getIntent();
        if (intent != null) {
            adInfo = intent.getParcelableExtra("video_player_info");
        }

        // Without ad data the activity finishes and returns before registering receivers or
        // looking up the market API.
        if (adInfo == null) {
            finish();
            return;
        }
        durationSeconds = adInfo.duration;
        // Values of 1000 or more are taken as milliseconds and scaled down; smaller values are
        // taken as seconds already. So 15000 becomes 15, while 30 stays 30.
        if (durationSeconds >= 1000L) {
            durationSeconds /= 1000L;
        }

        IntentFilter screenIntentFilter = new IntentFilter();
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new ScreenStateReceiver(this);
        registerReceiver(screenReceiver, screenIntentFilter);

        IntentFilter packageIntentFilter = new IntentFilter();
        packageIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package added and removed broadcasts carry a package: URI, so the filter needs this data
        // scheme to match them.
        packageIntentFilter.addDataScheme("package");
        packageReceiver = new PackageChangeReceiver(this);
        registerReceiver(packageReceiver, packageIntentFilter);
        
        // Both market values are read once here and used only by the ad-click branch in onClick.
        marketApi = MarketManager.getInstance(getApplicationContext()).getMarketApi();
        marketVersionCode = FileStreamEncoder.getVersionCode("com.xiaomi.market");
    }

    /**
     * Detail-type ads get a view-detail label. Other ads show open when the package is installed
     * and download when it is not, each with its own background.
     */
    final void updateActionButton() {
        if (adInfo == null) return;
        if (adInfo.isDetailType()) {
            actionView.setText(R.string.view_detail);
            actionView.setBackgroundResource(R.drawable.bg_black_100_s2);
        } else {
            actionView.setText(FileStreamEncoder.isPackageInstalled(adInfo.packageName) ? R.string.open
                    : R.string.download);
            actionView.setBackgroundResource(R.drawable.bg_corner_yellow);
        }
    }

    /**
     * Runs from onResume and after the close dialog returns. For picture ads the first call
     * reports VIDEO_START and a call after a pause reports VIDEO_RESUME and posts the next tick.
     */
    final void startPlayback() {
        if (isPictureAd) {
            // The playing flag turns a repeat call (onActivityResult, then onResume) into a no-op.
            if (playing) return;
            playing = true;
            String action;
            if (!started) {
                started = true;
                action = "VIDEO_START";
            } else {
                action = "VIDEO_RESUME";
            }
            AdEventReporter.reportAdEvent(action, adInfo.adExtra, null);
            // Removed first so that only one tick chain runs.
            MainHandler.getInstance().removeCallbacks(countdownRunnable);
            MainHandler.getInstance().postDelayed(countdownRunnable, 1000);
        } else {
            // For video, the call does nothing while the close dialog is pending or while playback
            // is already on.
            if (awaitingCloseResult) return;
            if (playing) return;
            playing = true;
            if (videoView != null) {
                // A paused video shows the loading spinner and seeks back to the saved position.
                // start is not called here, and the seek goes to the player whose seek-complete
                // listener was set in onPrepared.
                if (resumePosition > 0) {
                    loadingView.setVisibility(View.VISIBLE);
                    rotateAnimator.start();
                    videoView.seekTo(resumePosition);
                    AdEventReporter.reportAdEvent("VIDEO_RESUME", adInfo.adExtra, null);
                } else {
                    // With no saved position and an unfinished ad, the video starts and the first
                    // tick waits 2 s instead of 1 s. After a finish, only the playing flag
                    // changes.
                    if (!playFinished) {
                        videoView.start();
                        MainHandler.getInstance().removeCallbacks(countdownRunnable);
                        MainHandler.getInstance().postDelayed(countdownRunnable, 2000);
                        AdEventReporter.reportAdEvent("VIDEO_START", adInfo.adExtra, null);
                    }
                }
            }
        }
    }

    /**
     * Screen off pauses like onPause; screen on resumes only while this screen has the focus (not
     * behind the lock screen).
     */
    final void onScreenOff() {
        pausePlayback();
    }

    final void onScreenOn() {
        if (hasWindowFocus()) {
            startPlayback();
        }
    }

    /**
     * For images, the flag clears and the pending tick is dropped, so countdownSeconds holds still
     * until startPlayback posts again. For video, the position is stored for startPlayback to seek
     * back to, and a second call returns early without reporting.
     */
    final void pausePlayback() {
        if (isPictureAd) {
            playing = false;
            MainHandler.getInstance().removeCallbacks(countdownRunnable);
        } else {
            if (!playing) return;
            AdEventReporter.reportAdEvent("VIDEO_PAUSE", adInfo.adExtra, null);
            playing = false;
            if (videoView != null) {
                resumePosition = videoView.getCurrentPosition();
                videoView.pause();
            }
        }
    }

    /**
     * Called by the ticker when an image countdown reaches zero, and by onCompletion when a video
     * ends without error. It shows the replay button and mask and resets the label to the full
     * duration. Stats and reports fire on every finish, including after a replay, but the EventBus
     * result with code 0 is posted only the first time.
     */
    final void onPlayFinished() {
        EventStats.onEvent("ad_" + adInfo.adId, "play_finish");
        AdEventReporter.reportAdEvent("VIDEO_FINISH", adInfo.adExtra, null);
        replayView.setVisibility(View.VISIBLE);
        maskView.setVisibility(View.VISIBLE);
        durationView.setText(
                getString(R.string.format_ad_count_down, durationSeconds));
        ClickEventReporter.reportDevAppClick(reportFromApp, getPageName(),
                adInfo.adId, "play_finish", adInfo.devApp);
        if (!playFinished) {
            playFinished = true;
            EventBus.getDefault().post(new CallbackErrorEvent(adInfo.callbackId, 0, "play_finish"));
        }
    }

    private void openCloseDialog() {
        // The pending flag is set before pausing. Request code 262 is what onActivityResult
        // matches to read the dialog's answer.
        awaitingCloseResult = true;
        EventStats.onEvent("ad_" + adInfo.adId, "try_close_video");
        ClickEventReporter.reportDevAppClick(reportFromApp, getPageName(),
                adInfo.adId, "try_close_video", adInfo.devApp);
        pausePlayback();
        Intent closeDialogIntent = new Intent(this, CloseAdDlg.class);
        closeDialogIntent.putExtra("com.h5litegame.h2mgc.rprt_from_app", getPageName());
        CommonUtils.startActivityForResult(this, closeDialogIntent, 262);
    }

    /**
     * Must run after the subclass has set its content view, because it looks up every view here.
     * It reports VIEW near the start and VIDEO_LOADING at the end for both kinds of ad.
     */
    protected final void initViews() {
        findViewById(R.id.close_video).setOnClickListener(this);
        muteView = findViewById(R.id.mute);
        findViewById(R.id.mute_layout).setOnClickListener(this);
        durationView = findViewById(R.id.duration);
        durationView.setText(
                getString(R.string.format_ad_count_down, durationSeconds));

        nameView = findViewById(R.id.name);
        nameView.setText(adInfo.appName);
        summaryView = findViewById(R.id.summary);
        summaryView.setText(adInfo.summary);
        iconView = findViewById(R.id.icon);
        int iconSize = getResources().getDimensionPixelSize(
                R.dimen.view_dimen_160);
        ImageUrl iconUrl = ImageUrl.obtain(
                "thumbnail", null, adInfo.iconUrl, false);
        // A null ImageUrl from obtain falls back to the placeholder resource instead of loading.
        if (iconUrl == null) {
            CommonUtils.setImageResource(iconView, R.drawable.place_holder_pic);
        } else {
            CommonUtils.loadImage(this, iconView, iconUrl.getUrl(),
                    R.drawable.place_holder_pic, null, iconSize, iconSize);
        }
        AdEventReporter.reportAdEvent("VIEW", adInfo.adExtra, adInfo.viewMonitorUrls);

        findViewById(R.id.ad_layout).setOnClickListener(this);
        actionView = findViewById(R.id.action);
        updateActionButton();
        replayView = findViewById(R.id.replay);
        replayView.setOnClickListener(this);
        maskView = findViewById(R.id.mask);

        // The ad counts as an image purely from its media URL. Image ads hide the video, spinner
        // and mute controls and count down from durationSeconds.
        isPictureAd = ImageFileUtils.isImageFile(adInfo.videoUrl);
        videoView = findViewById(R.id.video_player);
        loadingView = findViewById(R.id.loading);
        adPicView = findViewById(R.id.ad_pic);
        if (isPictureAd) {
            countdownSeconds = durationSeconds;
            videoView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            findViewById(R.id.mute_layout).setVisibility(View.GONE);
            adPicView.setVisibility(View.VISIBLE);

            ImageUrl picUrl = ImageUrl.obtain(
                    "thumbnail", null, adInfo.videoUrl, false);

            // Only the landscape subclass sizes the image to the screen, with the longer side as
            // width: 1080×2340 metrics give 2340×1080. Other subclasses pass 0×0.
            int targetWidth = 0;
            int targetHeight = 0;
            if (this instanceof LandVideoActivity) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                if (dm != null) {
                    int winWidth = dm.widthPixels;
                    int winHeight = dm.heightPixels;
                    targetWidth = Math.max(winWidth, winHeight);
                    targetHeight = Math.min(winWidth, winHeight);
                }
            }
            // GIFs load through Glide with the placeholder listener and raw-data disk caching.
            // That needs a non-empty path and a network connection; otherwise the placeholder
            // resource is set. Any exception is printed and ignored.
            if (ImageFileUtils.isGifFile(adInfo.videoUrl)) {
                String picPath = picUrl.getUrl();
                PlaceholderListener listener = new PlaceholderListener(adPicView);
                listener.showPlaceholder(R.drawable.ad_holder);
                try {
                    RequestBuilder builder;
                    if (!TextUtils.isEmpty(picPath) && CommonUtils.isNetworkConnected(this)) {
                        // relative paths are served from the download host
                        String fullUrl = !picPath.startsWith("http://") && !picPath.startsWith("https://")
                                ? "http://img.cdn.example/download/" + picPath : picPath;
                        if (targetWidth > 0 && targetHeight > 0) {
                            RequestOptions options = RequestOptions.overrideOf(targetWidth, targetHeight)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA);
                            builder = Glide.with(this).load(fullUrl).apply(options).listener(listener);
                            if (!TextUtils.isEmpty(null)) {
                                builder = builder.thumbnail(Glide.with(this).load((String) null)
                                        .apply(RequestOptions.overrideOf(targetWidth, targetHeight)));
                            }
                        } else {
                            RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA);
                            builder = Glide.with(this).load(fullUrl).apply(options).listener(listener);
                            if (!TextUtils.isEmpty(null)) {
                                builder = builder.thumbnail(Glide.with(this).load((String) null));
                            }
                        }
                        builder.into(adPicView);
                    } else if (TextUtils.isEmpty(null)) {
                        CommonUtils.setImageResource(adPicView, R.drawable.ad_holder);
                    } else {
                        if (targetWidth > 0 && targetHeight > 0) {
                            builder = Glide.with(this).load((String) null)
                                    .apply(RequestOptions.overrideOf(targetWidth, targetHeight).centerCrop())
                                    .listener(listener);
                        } else {
                            builder = Glide.with(this).load((String) null).listener(listener);
                        }
                        builder.into(adPicView);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } else {
                // Non-GIF images use the shared loader, or the placeholder resource when obtain
                // returned null.
                if (picUrl == null) {
                    CommonUtils.setImageResource(adPicView, R.drawable.ad_holder);
                } else {
                    if (targetWidth > 0 && targetHeight > 0) {
                        CommonUtils.loadImage(this, adPicView,
                                picUrl.getUrl(), R.drawable.ad_holder,
                                null, targetWidth, targetHeight);
                    } else {
                        CommonUtils.loadImage(this, adPicView,
                                picUrl.getUrl(), R.drawable.ad_holder,
                                null, 0, 0);
                    }
                }
            }
        } else {
            // The listeners are set before start, so preparation, completion and errors reach this
            // class. An empty URL leaves no path set.
            videoView.setOnPreparedListener(this);
            if (!TextUtils.isEmpty(adInfo.videoUrl)) {
                videoView.setVideoPath(Uri.parse(adInfo.videoUrl).toString());
            }
            videoView.setOnCompletionListener(this);
            videoView.setOnErrorListener(this);
            // Loading spinner: 0 to 719 degrees every 1.6 s, repeating linearly until onPrepared
            // cancels it.
            rotateAnimator = ObjectAnimator.ofFloat(loadingView, "rotation",
                    0f, 360f * 2 - 1);
            rotateAnimator.setDuration(1600);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.start();

            // start is called before preparation; VideoView starts playing once the media is
            // prepared.
            videoView.start();
            videoView.requestFocus();
        }
        AdEventReporter.reportAdEvent("VIDEO_LOADING", adInfo.adExtra, null);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 262:
                // Cleared first, because startPlayback returns early for video while it is set.
                awaitingCloseResult = false;
                // RESULT_OK means the user chose to close. The close is reported with the seconds
                // left, for example "close_12", and the -1 "close_video" result is posted only if
                // the ad had not finished.
                if (resultCode == Activity.RESULT_OK) {
                    EventStats.onEvent("ad_" + adInfo.adId, "close_" + countdownSeconds);
                    AdEventReporter.reportAdEvent("VIDEO_END", adInfo.adExtra, null);
                    ClickEventReporter.reportDevAppClick(reportFromApp, getPageName(),
                            adInfo.adId, "close_" + countdownSeconds, adInfo.devApp);
                    if (!playFinished) {
                        EventBus.getDefault().post(new CallbackErrorEvent(adInfo.callbackId, -1, "close_video"));
                    }
                    finish();
                } else {
                    EventStats.onEvent("ad_" + adInfo.adId, "resume_" + countdownSeconds);
                    ClickEventReporter.reportDevAppClick(reportFromApp, getPageName(),
                            adInfo.adId, "resume_" + countdownSeconds, adInfo.devApp);
                    startPlayback();
                }
                break;
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            // After the ad has finished, the close button exits directly; before that it goes
            // through the confirmation dialog.
            case R.id.close_video:
                if (playFinished) {
                    finish();
                } else {
                    openCloseDialog();
                }
                break;
            case R.id.mute:
            case R.id.mute_layout:
                // Mute works only for video, once onPrepared has stored a player that the weak
                // reference still reaches. Otherwise the tap is ignored.
                if (isPictureAd) {
                    break;
                }
                if (mediaPlayerRef == null) {
                    break;
                }
                if (mediaPlayerRef.get() == null) {
                    break;
                }
                try {
                    // Muted sets full volume, and then the flag and the icon flip.
                    if (muted) {
                        ((MediaPlayer) mediaPlayerRef.get()).setVolume(1, 1);
                    } else {
                        ((MediaPlayer) mediaPlayerRef.get()).setVolume(0, 0);
                    }
                    // The flag and icon change only after setVolume returns, so a throwing call
                    // leaves both as they were.
                    muted = !muted;
                    muteView.setBackgroundResource(muted ? R.drawable.silence
                            : R.drawable.audio);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                break;
            case R.id.replay:
                // Replay hides the end overlay. Images restart the countdown from durationSeconds.
                // For video, start after completion plays from the beginning, and resumePosition
                // is zeroed so a later startPlayback does not seek to an old point. playFinished
                // stays true, so no second finish result is posted.
                replayView.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
                if (isPictureAd) {
                    countdownSeconds = durationSeconds;
                } else {
                    videoView.start();
                    resumePosition = 0;
                    playing = true;
                }
                MainHandler.getInstance().removeCallbacks(countdownRunnable);
                MainHandler.getInstance().postDelayed(countdownRunnable, 1000);
                EventStats.onEvent("ad_" + adInfo.adId, "replay");
                AdEventReporter.reportAdEvent("VIDEO_START", adInfo.adExtra, null);
                ClickEventReporter.reportDevAppClick(reportFromApp, getPageName(),
                        adInfo.adId, "replay", adInfo.devApp);
                break;
            case R.id.ad_layout:
                // Every ad click is reported first, and then one of the open paths below runs.
                EventStats.onEvent("ad_" + adInfo.adId, "click_app");
                AdEventReporter.reportAdEvent("CLICK", adInfo.adExtra, adInfo.clickMonitorUrls);
                ClickEventReporter.reportDevAppClick(reportFromApp, getPageName(),
                        adInfo.adId, "click_app", adInfo.devApp);
                // For an installed app, the deeplink is tried first, and a true result from CommonUtils.startActivitySafely
                // ends the click. Otherwise the app is launched and success or failure is
                // reported.
                if (FileStreamEncoder.isPackageInstalled(adInfo.packageName)) {
                    if (adInfo.isDeeplinkEnabled()
                            && !TextUtils.isEmpty(adInfo.deeplink)) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(adInfo.deeplink));
                        if (CommonUtils.startActivitySafely(this, i)) {
                            break;
                        }
                    }
                    if (FileStreamEncoder.launchApp(adInfo.packageName)) {
                        EventStats.onEvent("ad_" + adInfo.adId, "launch_app_succ_" + adInfo.packageName);
                        AdEventReporter.reportAdEvent("APP_LAUNCH_SUCCESS_PACKAGENAME", adInfo.adExtra, null);
                        ClickEventReporter.reportDevAppClick(reportFromApp, getPageName(),
                                adInfo.adId, "launch_app_succ_" + adInfo.packageName, adInfo.devApp);
                    } else {
                        EventStats.onEvent("ad_" + adInfo.adId, "launch_app_fail_" + adInfo.packageName);
                        AdEventReporter.reportAdEvent("APP_LAUNCH_FAIL_PACKAGENAME", adInfo.adExtra, null);
                        ClickEventReporter.reportDevAppClick(reportFromApp, getPageName(),
                                adInfo.adId, "launch_app_fail_" + adInfo.packageName, adInfo.devApp);
                    }
                } else {
                    // For an app that is not installed, the market link is tried only with a
                    // recent enough market app and a market API. A true result from marketApi.openMarketLink ends the
                    // click.
                    if (marketVersionCode >= 1914651 && !TextUtils.isEmpty(adInfo.marketLink) && marketApi != null) {
                        if (marketApi.openMarketLink(adInfo.marketLink)) {
                            break;
                        }
                    }

                    // If the market link is not tried or fails, an enabled deeplink is opened, or
                    // otherwise the landing page if there is one. Neither launch result is
                    // checked.
                    if (!TextUtils.isEmpty(adInfo.deeplink)
                            && adInfo.isDeeplinkEnabled()) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(adInfo.deeplink));
                        CommonUtils.startActivitySafely(this, i);
                    } else {
                        if (!TextUtils.isEmpty(adInfo.landingPageUrl)) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(adInfo.landingPageUrl));
                            CommonUtils.startActivitySafely(this, i);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Also reached after a playback error, because onError returns false and MediaPlayer then
     * calls the completion listener; errorCode tells the two apart. An error posts a -1
     * "play_error_N" result and finishes without showing the replay screen.
     */
    @Override public void onCompletion(MediaPlayer mp) {
        playing = false;
        if (errorCode != 0) {
            EventStats.onEvent("ad_" + adInfo.adId, "error_" + errorCode);
            ClickEventReporter.reportDevAppClick(reportFromApp, getPageName(),
                    adInfo.adId, ("play_err_" + errorCode), adInfo.devApp);
            EventBus.getDefault().post(new CallbackErrorEvent(adInfo.callbackId, -1, "play_error_" + errorCode));
            finish();
        } else {
            onPlayFinished();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Any failure while unregistering is printed and ignored.
        try {
            unregisterReceiver(screenReceiver);
            unregisterReceiver(packageReceiver);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Stores what for onCompletion and reports VIDEO_FAIL. Returning false passes the error on to
     * the completion listener.
     */
    @Override public boolean onError(MediaPlayer mp, int what, int extra) {
        errorCode = what;
        if (errorCode != 0) {
            AdEventReporter.reportAdEvent("VIDEO_FAIL", adInfo.adExtra, null);
        }
        return false;
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back before the ad finishes opens the close dialog and consumes the key. After the
        // finish, default back handling applies.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (!playFinished) {
                openCloseDialog();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override protected void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override public void onPrepared(MediaPlayer mp) {
        if (mp == null) return;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (dm == null) return;
        // The player fills the screen along one axis and keeps the video's aspect ratio. Landscape
        // fits the height: a 1280×720 video on a 1080-pixel-tall screen gets width 1280×1080/720 =
        // 1920. Portrait fits the width: a 720×1280 video on a 1080-pixel-wide screen gets height
        // 1920. The mask copies this size.
        if (mp.getVideoHeight() != 0 && mp.getVideoWidth() != 0) {
            ViewGroup.LayoutParams vlp = videoView.getLayoutParams();
            if (adInfo.landscape) {
                if (mp.getVideoHeight() != 0) {
                    vlp.height = dm.heightPixels;
                    vlp.width = mp.getVideoWidth() * vlp.height / mp.getVideoHeight();
                }
            } else {
                if (mp.getVideoWidth() != 0) {
                    vlp.width = dm.widthPixels;
                    vlp.height = mp.getVideoHeight() * dm.widthPixels / mp.getVideoWidth();
                }
            }
            videoView.requestLayout();

            ViewGroup.LayoutParams mlp = maskView.getLayoutParams();
            mlp.width = vlp.width;
            mlp.height = vlp.height;
            maskView.requestLayout();
        }

        // The player's duration replaces the ad's stated one, cut to whole seconds (30500 ms gives
        // 30), and the countdown restarts from it.
        long videoSeconds = mp.getDuration() / 1000;
        if (videoSeconds != durationSeconds) {
            durationSeconds = videoSeconds;
        }
        countdownSeconds = durationSeconds;
        EventStats.onEvent("ad_" + adInfo.adId, "video_load_finish");
        // The player is kept weakly for the mute toggle, and its volume is set from muted on each
        // prepare.
        mediaPlayerRef = new WeakReference(mp);
        float lVol;
        float rVol;
        if (muted) {
            lVol = rVol = 0f;
        } else {
            lVol = rVol = 1f;
        }
        mp.setVolume(lVol, rVol);
        playing = true;

        // Only while the spinner is still running is it cancelled and hidden, together with the
        // replay overlay.
        if (rotateAnimator.isStarted()) {
            rotateAnimator.cancel();
            loadingView.setVisibility(View.GONE);

            replayView.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
        }
        // The first tick comes 1 s after preparation, with any pending tick dropped first.
        MainHandler.getInstance().removeCallbacks(countdownRunnable);
        MainHandler.getInstance().postDelayed(countdownRunnable, 1000);

        mp.setOnSeekCompleteListener(new SeekCompleteListener(this));
    }

    @Override protected void onResume() {
        super.onResume();
        startPlayback();
    }
}
