/*
 * Checks that tapping cancel on CoverVisitorAccountConfirmDlg sends a click report to
 * StandInServer at /stat/report. The referring screen comes in through an intent extra. The
 * report's JSON body must carry the event type, the page name, that referrer as pageRef and the
 * button's name under eventParam. The server is stopped in finally, so a failing assertion does
 * not leave it running.
 */
package com.bradatro.h2mgc.report;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.bradatro.h2mgc.Waits;
import com.bradatro.h2mgc.ui.visitor.CoverVisitorAccountConfirmDlg;
import com.h5litegame.h2mgc.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ClickReportTest {

    @Test
    public void clickReportReachesTheReportServer() throws Exception {
        StandInServer server = new StandInServer().start();
        try {
            // a screen's button reports its click with the screen it came from
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoverVisitorAccountConfirmDlg.class)
                    .putExtra("com.h5litegame.h2mgc.rprt_from_app", "home");
            // setup() takes the activity through create, start and resume, so its views exist
            // before the click.
            Robolectric.buildActivity(CoverVisitorAccountConfirmDlg.class, intent).setup().get()
                    .findViewById(R.id.cancel).performClick();
            // The report is sent asynchronously. The test waits until the server has recorded a
            // request on that path, then parses its body.
            Waits.until(() -> server.last("/stat/report") != null);
            JSONObject report = new JSONObject(server.last("/stat/report").bodyText());
            assertEquals("EVENT_CLICK", report.getString("event"));
            assertEquals("cover_visitor_account", report.getString("page"));
            assertEquals("home", report.getString("pageRef"));
            assertEquals("cover_bind_cancel", report.getJSONObject("eventParam").getString("name"));
        } finally {
            server.stop();
        }
    }
}
