package com.bradatro.h2mgc.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.belsanex.common.cache.PreferenceStore;
import com.bradatro.h2mgc.Waits;
import com.bradatro.h2mgc.ui.TinyHomeWebKitActivity;
import com.bradatro.h2mgc.ui.miuiwebkit.RestartAppDlg;
import com.bradatro.h2mgc.ui.miuiwebkit.UpgradeWebkitActivity;
import com.h5litegame.h2mgc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;

import standin.StandInServer;

/** WebView-kernel upgrade started by home: the settings server offers version 1 (data files), the user cancels, then on another day accepts, it is unzipped, home restarts. */
@RunWith(RobolectricTestRunner.class)
public class WebkitUpgradeTest {

    @Test
    public void newerKernelIsOfferedOnceADayUnzippedAndThenNotOfferedAgain() throws Exception {
        StandInServer server = new StandInServer().start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            Intent home = new Intent(app, TinyHomeWebKitActivity.class).putExtra("EXTRA_NO_SPLASH", true);
            Robolectric.buildActivity(TinyHomeWebKitActivity.class, home).setup();
            Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent ask = shadowOf(app).getNextStartedActivity();
            assertEquals(UpgradeWebkitActivity.class.getName(), ask.getComponent().getClassName());
            // cancelled: the kernel is checked at most once a day, so a second start today asks nothing
            Robolectric.buildActivity(UpgradeWebkitActivity.class, ask).setup().get().findViewById(R.id.cancel).performClick();
            Robolectric.buildActivity(TinyHomeWebKitActivity.class, home).setup();
            ShadowLooper.idleMainLooper();
            assertNull(shadowOf(app).getNextStartedActivity());

            // the next day it is offered again and accepted
            PreferenceStore.getInstance().remove("miui_webkit_check_day");
            Robolectric.buildActivity(TinyHomeWebKitActivity.class, home).setup();
            Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
            ask = shadowOf(app).getNextStartedActivity();
            Robolectric.buildActivity(UpgradeWebkitActivity.class, ask).setup().get().findViewById(R.id.ok).performClick();
            Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent restart = shadowOf(app).getNextStartedActivity();
            assertEquals(RestartAppDlg.class.getName(), restart.getComponent().getClassName());
            assertTrue(new File(app.getFilesDir(), "miui_webkit/kernel/version.txt").isFile());
            // the restart prompt's OK starts home again in a new process
            Robolectric.buildActivity(RestartAppDlg.class, restart).setup().get().findViewById(R.id.ok).performClick();
            assertEquals(TinyHomeWebKitActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

            // a later day: the installed version is now the offered one, so home's next start asks nothing
            PreferenceStore.getInstance().remove("miui_webkit_check_day");
            Robolectric.buildActivity(TinyHomeWebKitActivity.class, home).setup();
            ShadowLooper.idleMainLooper();
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }
}
