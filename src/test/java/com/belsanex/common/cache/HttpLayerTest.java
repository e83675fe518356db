/*
 * Runs the app's own network tasks against a local StandInServer and checks what reaches the
 * server and what the app keeps afterwards. It covers the white list WhiteListTask stores in
 * SharedPreferences and applies to UrlWhitelist, the form OnlineStatTask posts, and the file and
 * PreferenceStore entry AdImageDownloadTask writes. Each test registers its responses by path
 * before running a task. run blocks on the task's result, so the assertions see finished work.
 * setUp answers the white-list path with a 500, and tearDown stops the server.
 */
package com.belsanex.common.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.belsanex.common.AsyncTaskUtils;
import com.bradatro.h2mgc.TinyGameApp;
import com.bradatro.h2mgc.screen.AdImageDownloadTask;
import com.bradatro.h2mgc.task.OnlineStatTask;
import com.bradatro.h2mgc.webkit.UrlWhitelist;
import com.bradatro.h2mgc.whitelist.WhiteListTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** The app's HTTP layer as its own tasks use it, against the stand-in server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {
    private static final String WHITE_LIST_PATH = "/contentapi/page/json/data/8371";
    private static final String WHITE_LIST_KEY = "tinygame_v2_html_url_white_list";

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // the app's start also fetches the list in the background: that fetch gets a failure, not the data file
        server = new StandInServer().on(WHITE_LIST_PATH, r -> new StandInServer.Response(500, "application/json",
                new byte[0])).start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the task on the pool with no parameters. get waits up to 30 seconds and rethrows an
     * exception from the task, so a crash inside it fails the test.
     */
    private static void run(AsyncTask task) throws Exception {
        AsyncTaskUtils.executeOnPool(task, new Void[0]);
        task.get(30, TimeUnit.SECONDS);
    }

    /**
     * Replaces any earlier answer for the path, as the 500 from setUp is replaced in the
     * white-list tests.
     */
    private void answer(String path, int status, String body) {
        server.on(path, r -> new StandInServer.Response(status, "application/json",
                body.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void whiteListIsFetchedFromTheStandInStoredAndApplied() throws Exception {
        // The body has one trusted prefix under list and one origin-to-URL pair under referlist;
        // the last two asserts read each back from UrlWhitelist.
        String body = "{\"list\":[\"https://play.trusted.test/\"],"
                + "\"referlist\":[{\"origin\":\"https://from.test/\",\"url\":\"https://play.trusted.test/g\"}]}";
        answer(WHITE_LIST_PATH, 200, body);

        run(new WhiteListTask(false));

        assertEquals("GET", server.last(WHITE_LIST_PATH).method);
        // The raw body is stored unchanged under WHITE_LIST_KEY.
        assertEquals(body, prefs().getString(WHITE_LIST_KEY, ""));
        assertTrue(UrlWhitelist.getInstance().isTrustedHost("https://play.trusted.test/game?id=1"));
        assertEquals("https://from.test/", UrlWhitelist.getInstance().getReferer("https://play.trusted.test/g"));
    }

    @Test
    public void failedFetchesKeepTheStoredListAndABadBodyChangesNothingApplied() throws Exception {
        // commit writes at once, so "kept" is in place before any task runs.
        prefs().edit().putString(WHITE_LIST_KEY, "kept").commit();
        List<String> kept = new ArrayList<>();
        kept.add("https://kept.test/");
        UrlWhitelist.getInstance().setUrls(new ArrayList(kept));

        answer(WHITE_LIST_PATH, 500, "{\"list\":[\"https://error.test/\"]}");
        run(new WhiteListTask(false));
        // A port that is bound and then released is closed when the second fetch runs, so that
        // fetch fails to connect instead of getting an HTTP status.
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        // A JVM-wide property that redirects HttpRequest to the closed port; it is pointed back at
        // the server further down.
        System.setProperty(HttpRequest.SERVER_PROPERTY, "http://127.0.0.1:" + closedPort);
        run(new WhiteListTask(false));
        // Neither the 500 answer nor the connection failure replaced the stored string.
        assertEquals("kept", prefs().getString(WHITE_LIST_KEY, ""));

        System.setProperty(HttpRequest.SERVER_PROPERTY, server.baseUrl());
        // A 200 whose body is not JSON must leave the applied list unchanged.
        answer(WHITE_LIST_PATH, 200, "<html>not json</html>");
        run(new WhiteListTask(false));
        assertTrue(UrlWhitelist.getInstance().isTrustedHost("https://kept.test/x"));
        // error.test appeared only in the 500 body, so its absence shows that an error response
        // was not applied.
        assertFalse(UrlWhitelist.getInstance().isTrustedHost("https://error.test/x"));
    }

    @Test
    public void onlineStatIsPostedAsAnEncodedForm() throws Exception {
        // The token contains a space, & and =, which form encoding turns into +, %26 and %3D, as
        // the body assert below expects.
        PreferenceStore.getInstance().put("tg_service_token", "a b&c=d");
        answer("/stat/statistics/onlineApp", 200, "{}");

        run(new OnlineStatTask("s-1"));

        StandInServer.Request request = server.last("/stat/statistics/onlineApp");
        assertEquals("POST", request.method);
        // bodyText is also the failure message, so a mismatch prints the body that was actually
        // sent.
        assertTrue(request.bodyText(), request.bodyText().contains("serviceToken=a+b%26c%3Dd"));
        assertTrue(request.bodyText(), request.bodyText().contains("session=s-1"));
    }

    @Test
    public void adImageIsDownloadedAndRecordedOnlyWhenFound() throws Exception {
        // Filled with (byte) i, which repeats every 256 bytes, so a truncated or shifted copy
        // would not compare equal.
        byte[] image = new byte[20000];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) i;
        }
        server.on("/ad/banner.png", r -> new StandInServer.Response(200, "image/png", image));
        File dir = TinyGameApp.getInstance().getCacheDir();
        // Cleared first, so a value left by an earlier run cannot satisfy the null check.
        PreferenceStore.getInstance().remove("ad_task_load_img_url");

        // No answer is registered for missing.png, and the next line requires that the failed
        // download records no URL.
        run(new AdImageDownloadTask("https://img.cdn.example/ad/missing.png", null, new File(dir, "missing.png")));
        assertNull(PreferenceStore.getInstance().getValue("ad_task_load_img_url"));

        File file = new File(dir, "banner.png");
        run(new AdImageDownloadTask("https://img.cdn.example/ad/banner.png", null, file));
        assertArrayEquals(image, Files.readAllBytes(file.toPath()));
        // The URL is recorded only after the bytes above were written in full.
        assertEquals("https://img.cdn.example/ad/banner.png", PreferenceStore.getInstance().getValue("ad_task_load_img_url"));
    }
}
