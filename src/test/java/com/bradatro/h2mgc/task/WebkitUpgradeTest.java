package com.bradatro.h2mgc.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.belsanex.common.AsyncTaskUtils;
import com.bradatro.h2mgc.Waits;
import com.bradatro.h2mgc.ui.miuiwebkit.RestartAppDlg;
import com.bradatro.h2mgc.ui.miuiwebkit.UpgradeWebkitActivity;
import com.h5litegame.h2mgc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** WebView-kernel upgrade: the settings server offers version 1 (data files), the user accepts, it is unzipped. */
@RunWith(RobolectricTestRunner.class)
public class WebkitUpgradeTest {

    @Test
    public void newerKernelIsOfferedUnzippedAndThenNotOfferedAgain() throws Exception {
        StandInServer server = new StandInServer().start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            File target = new File(app.getFilesDir(), "miui_webkit");
            AsyncTaskUtils.executeOnPool(new WebkitUpgradeCheckTask(home, "home", target.getPath()), new Void[0]);
            Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent ask = shadowOf(app).getNextStartedActivity();
            assertEquals(UpgradeWebkitActivity.class.getName(), ask.getComponent().getClassName());

            Robolectric.buildActivity(UpgradeWebkitActivity.class, ask).setup().get().findViewById(R.id.ok).performClick();
            Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
            assertEquals(RestartAppDlg.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertTrue(new File(target, "kernel/version.txt").isFile());

            // the installed version is now the offered one: no second prompt
            WebkitUpgradeCheckTask again = new WebkitUpgradeCheckTask(home, "home", target.getPath());
            AsyncTaskUtils.executeOnPool(again, new Void[0]);
            again.get(30, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }
}
