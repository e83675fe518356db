package com.bradatro.h2mgc.report;

import static org.junit.Assert.assertEquals;

import com.bradatro.h2mgc.Waits;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ClickReportTest {

    @Test
    public void clickReportReachesTheReportServer() throws Exception {
        StandInServer server = new StandInServer().start();
        try {
            ClickEventReporter.reportClick("home", "game_list", "open_game");
            Waits.until(() -> server.last("/stat/report") != null);
            JSONObject report = new JSONObject(server.last("/stat/report").bodyText());
            assertEquals("EVENT_CLICK", report.getString("event"));
            assertEquals("game_list", report.getString("page"));
            assertEquals("home", report.getString("pageRef"));
            assertEquals("open_game", report.getJSONObject("eventParam").getString("name"));
        } finally {
            server.stop();
        }
    }
}
