/*
 * Follows upload_img from the page's call to its answer. PhotoTypeActivity opens from the call;
 * pickAndCrop feeds it a picked PNG and a cropped PNG written to the crop's output Uri. After
 * that, the stored "tg_service_token" decides the path: without it the user is asked to log in
 * again; with it "/stat/file/uploadHead" is called and, unless that refuses, the file is sent by
 * PUT to UPLOAD_PATH and the page gets status and rid under "cb7". Each test clears FileProvider's
 * root cache and runs its own StandInServer.
 */
package com.bradatro.h2mgc.ui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.belsanex.common.cache.PreferenceStore;
import com.bradatro.h2mgc.Waits;
import com.bradatro.h2mgc.ui.ad.GamePage;
import com.h5litegame.h2mgc.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import standin.StandInServer;

/** Avatar upload asked for by a page through upload_img: pick, crop, authorise, upload, answer. */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest {
    /**
     * The two tests that reach the upload both expect rid 123456, the same number as in this path.
     */
    private static final String UPLOAD_PATH = "/avatar/head/123456.jpg";
    /**
     * Created with the test object and started in setUp, so handlers can be registered before
     * pickAndCrop runs.
     */
    private final StandInServer server = new StandInServer();
    private Application app;
    private Activity page;

    @Before
    public void setUp() throws Exception {
        server.start();
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps the roots it read first for the process; each test has new folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** From the page's call to the crop's answer: the picked picture is cropped into the upload file. */
    private PhotoTypeActivity pickAndCrop() throws Exception {
        page = GamePage.open();
        GamePage.call(page, "upload_img", new JSONObject(), "cb7");
        Intent intent = shadowOf(app).getNextStartedActivity();
        PhotoTypeActivity photo = Robolectric.buildActivity(PhotoTypeActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(photo);
        // The loop empties the for-result queue, so the next intent read after the click is the
        // pick.
        while (shadow.getNextStartedActivityForResult() != null) {
            // the permission request made on opening
        }

        photo.findViewById(R.id.picture).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 64×48 PNG in the external cache dir is returned as a file Uri, as a gallery pick would
        // be.
        File picked = new File(app.getExternalCacheDir(), "picked.png");
        writePicture(picked);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The crop intent is started after the pick result is handled, possibly later, so the test
        // waits for it.
        Waits.until(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The test writes a 32×32 PNG to the crop's output Uri itself, then reports RESULT_OK with
        // no data, so the app must read the output file.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        return photo;
    }

    private static void writePicture(File file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private JSONObject answer() throws Exception {
        // Waits until an answer under "cb7" arrives, then reads it again to return it.
        Waits.until(() -> {
            try {
                return GamePage.lastCallback(page, "cb7") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return GamePage.lastCallback(page, "cb7");
    }

    @Test
    public void pickedPhotoIsUploadedAndThePageGetsItsResourceId() throws Exception {
        PreferenceStore.getInstance().put("tg_service_token", "token-1");
        // An empty 200 body counts as a successful upload; the 403 in the next test gives status
        // -1 with the same rid.
        server.on(UPLOAD_PATH, r -> new StandInServer.Response(200, "text/plain", new byte[0]));
        PhotoTypeActivity photo = pickAndCrop();

        JSONObject answer = answer();
        assertEquals(0, answer.getInt("status"));
        assertEquals(123456L, answer.getLong("rid"));
        // The token reaches the authorisation request body, and the PUT carries the Authorization
        // value taken from the authorisation step.
        assertTrue(server.last("/stat/file/uploadHead").bodyText().contains("serviceToken=token-1"));
        StandInServer.Request put = server.last(UPLOAD_PATH);
        assertEquals("PUT", put.method);
        assertEquals("KSS standin:c2lnbmVk", put.headers.get("Authorization").get(0));
        assertTrue(put.body.length > 0);
        assertTrue(photo.isFinishing());
    }

    @Test
    public void refusedUploadAnswersStatusMinusOne() throws Exception {
        PreferenceStore.getInstance().put("tg_service_token", "token-1");
        server.on(UPLOAD_PATH, r -> new StandInServer.Response(403, "text/plain", new byte[0]));
        pickAndCrop();

        JSONObject answer = answer();
        assertEquals(-1, answer.getInt("status"));
        assertEquals(123456L, answer.getLong("rid"));
    }

    @Test
    public void refusedAuthorisationSaysVerifyFailAndUploadsNothing() throws Exception {
        PreferenceStore.getInstance().put("tg_service_token", "token-1");
        // A code of 401 gives the verify_fail toast, no PUT, no answer to the page, and leaves the
        // screen open.
        server.on("/stat/file/uploadHead", r -> StandInServer.Response.json("{\"code\":401,\"data\":{}}"));
        PhotoTypeActivity photo = pickAndCrop();

        Waits.until(() -> app.getString(R.string.verify_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, server.last(UPLOAD_PATH));
        assertEquals(null, GamePage.lastCallback(page, "cb7"));
        assertFalse(photo.isFinishing());
    }

    @Test
    public void withoutTokenItAsksToLogInAgain() throws Exception {
        // With no token stored, the retry_login toast is shown, the screen finishes and uploadHead
        // is never requested.
        PhotoTypeActivity photo = pickAndCrop();

        assertEquals(app.getString(R.string.retry_login), ShadowToast.getTextOfLatestToast());
        assertTrue(photo.isFinishing());
        assertEquals(null, server.last("/stat/file/uploadHead"));
    }
}
