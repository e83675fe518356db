/*
 * Runs GameInfoLoader against a local server and checks three things: the detail reaches the
 * callback, the detail is cached in the content provider, and a cached game is not fetched again.
 * The detail endpoint answers orientation 0 for gameId=7 and 1 otherwise, which the asserts read
 * as landscape and portrait. load runs one loader on the pool and waits for its first delivered
 * result.
 */
package com.bradatro.h2mgc.gameinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.belsanex.common.AsyncTaskUtils;
import com.bradatro.h2mgc.Waits;
import com.bradatro.h2mgc.db.CacheProjection;
import com.bradatro.h2mgc.db.GameUri;
import com.xiaomi.accountsdk.model.GameInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameInfoLoaderTest {
    private static final String DETAIL = "/stat/game/getWebGameDetail";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        // The body always names gameId "7"; only the orientation changes with the query, so each
        // game's result can be told apart.
        server.on(DETAIL, r -> StandInServer.Response.json(
                "{\"data\":{\"gameInfo\":{\"gameId\":\"7\",\"orientation\":" + (r.query.contains("gameId=7") ? 0 : 1) + "}}}"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private GameInfo load(String gameId) {
        List<GameInfo> got = new ArrayList<>();
        // got::add is the loader's callback; load returns the first item once the list is no
        // longer empty.
        AsyncTaskUtils.executeOnPool(new GameInfoLoader(got::add, gameId));
        Waits.until(() -> !got.isEmpty());
        return got.get(0);
    }

    private long detailRequests() {
        return server.requests.stream().filter(r -> r.path.equals(DETAIL)).count();
    }

    @Test
    public void detailIsFetchedCachedInProviderAndGivesOrientation() {
        assertTrue(load("7").isLandscape());
        assertFalse(load("8").isLandscape());
        assertEquals(2, detailRequests());
        // Reads back the cached row for game 7. Its first column holds the detail JSON as a blob,
        // and that JSON must carry the landscape orientation.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(GameUri.GAME_URI, CacheProjection.GAME_COLUMNS, "game_id=?", new String[]{"7"}, null)) {
            assertTrue(c.moveToNext());
            assertTrue(new String(c.getBlob(0)).contains("\"orientation\":0"));
        }
        // a fresh row is served from the provider without asking the server again
        assertTrue(load("7").isLandscape());
        // The count is still 2 after the third load, so game 7 came from the provider.
        assertEquals(2, detailRequests());
    }
}
