/*
 * Each test starts with a game page asking for play_video_ad through GamePage.call with callback
 * id "cb1". The test then builds the ad screen that the call started: PortVideoActivity by
 * default, LandVideoActivity for a landscape game. It drives the screen through shadow listeners,
 * clicks, dialog results, broadcasts and looper time, then reads the page's answer with
 * assertAnswer. Tracking checks read the events held by the analytics package that Logger loaded,
 * which lives on across tests. The fields page and iconUrl carry the game of the current test and
 * an optional icon URL into playAd.
 */
package com.bradatro.h2mgc.ui.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.bradatro.h2mgc.Waits;
import com.h5litegame.h2mgc.R;
import com.xiaomi.analytics.Logger;
import com.xiaomi.analytics.internal.plugin.BundledAnalyticsPackage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** Rewarded ads asked for by a game page through play_video_ad, and the answer the page gets. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {
    private static final String VIDEO = "http://video.cdn.example/ad/v1.mp4";

    /**
     * Set by playAd, so assertAnswer reads the answers of the game that asked for the ad.
     */
    private Activity page;
    /**
     * Null unless a test sets it; org.json's put with a null value drops the key, so the ad then
     * has no icon URL.
     */
    private String iconUrl;

    private ActivityController<? extends BaseVideoAdActivity> playAd(String mediaUrl, int duration) throws Exception {
        return playAd(GamePage.open(), PortVideoActivity.class, mediaUrl, duration);
    }

    /**
     * Sends play_video_ad with the ad fields under "param", requires the next started activity to
     * be the expected screen, and returns that screen's controller after setup so tests can also
     * drive its lifecycle.
     */
    private <T extends BaseVideoAdActivity> ActivityController<T> playAd(Activity game, Class<T> screen,
            String mediaUrl, int duration) throws Exception {
        page = game;
        // "ex" is a JSON string; trackedEvents matches on exactly this text to find this ad's
        // events.
        JSONObject param = new JSONObject().put("adId", "a1").put("appName", "Demo").put("videoUrl", mediaUrl)
                .put("duration", duration).put("iconUrl", iconUrl).put("ex", "{\"ad\":\"a1\"}").put("packageName", "com.demo.app")
                .put("landingPageUrl", "https://demo.example/app")
                .put("viewMonitorUrls", new org.json.JSONArray().put("https://track.example/view"));
        GamePage.call(page, "play_video_ad", new JSONObject().put("param", param), "cb1");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * Registers a 15000 ms duration for VIDEO with ShadowMediaPlayer so that prepare succeeds, and
     * returns a player to hand to the video's listeners.
     */
    private static MediaPlayer preparedPlayer() throws Exception {
        DataSource source = DataSource.toDataSource(VIDEO);
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(15000, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(VIDEO);
        mp.prepare();
        return mp;
    }

    /**
     * Reads the params of the "cb1" answer; with no answer the null result makes getInt throw.
     */
    private void assertAnswer(int retCode, String errMsg) throws Exception {
        JSONObject answer = GamePage.lastCallback(page, "cb1");
        assertEquals(retCode, answer.getInt("retCode"));
        assertEquals(errMsg, answer.getString("errMsg"));
    }

    @Test
    public void videoPlayedToItsEndAnswersPlayFinishAndTracksTheAd() throws Exception {
        // Clearing only applies when a package is already loaded; a null package means no events
        // are held yet.
        if (analytics() != null) {
            analytics().events.clear(); // the loaded package lives on from earlier tests
        }
        BaseVideoAdActivity ad = playAd(VIDEO, 15).get();
        VideoView video = ad.findViewById(R.id.video_player);
        assertEquals(VIDEO, shadowOf(video).getVideoPath());
        MediaPlayer mp = preparedPlayer();
        // Calling the prepared and then the completion listener stands for the video playing to
        // its end.
        shadowOf(video).getOnPreparedListener().onPrepared(mp);
        shadowOf(video).getOnCompletionListener().onCompletion(mp);

        assertAnswer(0, "play_finish");
        assertEquals(View.VISIBLE, ad.findViewById(R.id.replay).getVisibility());
        // every ad event reaches the ad tracker with the ad's pass-back (and the view with its monitors)
        tracked("VIDEO_FINISH");
        JSONObject view = tracked("VIEW");
        assertEquals("https://track.example/view", new JSONObject(view.getString("extra")).getString("_ad_monitor_"));
    }

    /**
     * Reads Logger's static analyticsPackage by reflection; it stays null until the package is
     * loaded.
     */
    private static BundledAnalyticsPackage analytics() throws Exception {
        Field loaded = Logger.class.getDeclaredField("analyticsPackage");
        loaded.setAccessible(true);
        return (BundledAnalyticsPackage) loaded.get(null);
    }

    /** The ad events of that action with the ad's pass-back that the ad tracker stand-in has taken. */
    private static List<JSONObject> trackedEvents(String action) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        BundledAnalyticsPackage pkg = analytics();
        // Each event is a string pair: the package name, then a JSON payload whose "content" is
        // itself a JSON string. An event is kept only if the package, the configKey, the
        // "_action_" in content and the "ex" pass-back all match.
        for (String[] e : pkg == null ? new String[0][] : pkg.events.toArray(new String[0][])) {
            JSONObject payload = new JSONObject(e[1]);
            JSONObject content = new JSONObject(payload.getString("content"));
            if ("com.miui.systemAdSolution".equals(e[0]) && action.equals(content.optString("_action_"))
                    && "systemadsolution_commonadevents".equals(payload.getString("configKey"))
                    && "{\"ad\":\"a1\"}".equals(content.optString("ex"))) {
                found.add(payload);
            }
        }
        return found;
    }

    /** Waits for the ad event of that action with the ad's pass-back at the ad tracker stand-in. */
    private static JSONObject tracked(String action) {
        // A one-element array lets the lambda hand its result out.
        JSONObject[] found = new JSONObject[1];
        Waits.until(() -> {
            try {
                List<JSONObject> events = trackedEvents(action);
                found[0] = events.isEmpty() ? null : events.get(0);
                return found[0] != null;
            } catch (Exception e) {
                // The wait condition cannot throw checked exceptions, so JSON and reflection
                // errors fail the test as AssertionError.
                throw new AssertionError(e);
            }
        });
        return found[0];
    }

    @Test
    public void closedThroughTheDialogAnswersCloseVideo() throws Exception {
        BaseVideoAdActivity ad = playAd(VIDEO, 15).get();
        ad.findViewById(R.id.close_video).performClick();
        // The close button opens CloseAdDlg for a result; the test runs the dialog itself and
        // passes its result code back to the ad screen.
        Intent dialogIntent = shadowOf(ad).getNextStartedActivityForResult().intent;
        CloseAdDlg dialog = Robolectric.buildActivity(CloseAdDlg.class, dialogIntent).setup().get();
        dialog.findViewById(R.id.cancel).performClick();
        assertTrue(dialog.isFinishing());
        shadowOf(ad).receiveResult(dialogIntent, shadowOf(dialog).getResultCode(), null);

        assertAnswer(-1, "close_video");
        assertTrue(ad.isFinishing());
    }

    @Test
    public void iconUrlGainsTheQualityFlagInEachSizeSegment() throws Exception {
        StandInServer server = new StandInServer().start();
        try {
            // Both size segments carry a width or height (w160, h160), so the request must reach
            // "/jpeg/w160q80/ad/png/h160q80/icon.png".
            iconUrl = "http://img.cdn.example/jpeg/w160/ad/png/h160/icon.png";
            playAd(VIDEO, 15);
            Waits.until(() -> server.last("/jpeg/w160q80/ad/png/h160q80/icon.png") != null);
        } finally {
            server.stop();
        }
    }

    @Test
    public void playerErrorAnswersPlayErrorWithItsCode() throws Exception {
        BaseVideoAdActivity ad = playAd(VIDEO, 15).get();
        VideoView video = ad.findViewById(R.id.video_player);
        MediaPlayer mp = preparedPlayer();
        // an error the listener does not consume goes on to the completion callback
        shadowOf(video).getOnErrorListener().onError(mp, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        shadowOf(video).getOnCompletionListener().onCompletion(mp);

        assertAnswer(-1, "play_error_100");
        assertTrue(ad.isFinishing());
    }

    @Test
    public void pictureAdCountsDownOnceAfterContinuingAndAnswersPlayFinish() throws Exception {
        // A picture URL with duration 4 gives a picture ad, with the video view hidden and the
        // picture shown.
        ActivityController<? extends BaseVideoAdActivity> controller = playAd("http://img.cdn.example/ad/p1.jpg", 4);
        BaseVideoAdActivity ad = controller.get();
        assertEquals(View.GONE, ad.findViewById(R.id.video_player).getVisibility());
        assertEquals(View.VISIBLE, ad.findViewById(R.id.ad_pic).getVisibility());
        // 1.5 s of the countdown run before the dialog is opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        // close, then keep watching: the screen pauses under the dialog and resumes after it
        PausedExecutorService reports = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(reports);
        ad.findViewById(R.id.close_video).performClick();
        Intent dialogIntent = shadowOf(ad).getNextStartedActivityForResult().intent;
        // Pausing before the result and resuming after it matches the dialog covering the screen.
        controller.pause();
        shadowOf(ad).receiveResult(dialogIntent, Activity.RESULT_CANCELED, null);
        controller.resume();
        int resumes = trackedEvents("VIDEO_RESUME").size();
        reports.runAll();
        assertEquals(resumes + 1, trackedEvents("VIDEO_RESUME").size());

        // 3 s were left: a single tick chain has not finished 2.5 s later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // No answer yet 2.5 s later; one more second brings play_finish.
        assertEquals(null, GamePage.lastCallback(page, "cb1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertAnswer(0, "play_finish");
    }

    @Test
    public void screenOffPausesThePlayerAndScreenOnResumesIt() throws Exception {
        // the ad screen in front has the window focus (Robolectric's setup does not give it)
        VideoView video = playAd(VIDEO, 15).windowFocusChanged(true).get().findViewById(R.id.video_player);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // Broadcasts are delivered on the main looper, so it is idled before the player state is
        // read.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void adClickOpensTheLandingPageThenTheInstalledApp() throws Exception {
        BaseVideoAdActivity ad = playAd(VIDEO, 15).get();
        Application app = RuntimeEnvironment.getApplication();
        // While com.demo.app has no launcher activity, a click on the ad opens landingPageUrl with
        // ACTION_VIEW.
        ad.findViewById(R.id.ad_layout).performClick();
        Intent landing = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        assertEquals("https://demo.example/app", landing.getDataString());

        // Registering a launcher activity for the ad's packageName turns the next click into a
        // start of that app.
        ComponentName main = new ComponentName("com.demo.app", "com.demo.app.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        ad.findViewById(R.id.ad_layout).performClick();
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void landscapeGamePlaysTheAdOnTheLandscapeScreen() throws Exception {
        // The orientation=landscape query on the game URL is what sends the ad to
        // LandVideoActivity.
        Activity game = GamePage.open("https://h5.mainsite.example/games/puzzle.html?orientation=landscape");
        LandVideoActivity ad = playAd(game, LandVideoActivity.class, VIDEO, 15).get();
        assertEquals(VIDEO, shadowOf((VideoView) ad.findViewById(R.id.video_player)).getVideoPath());
    }
}
