package com.xiaomi.accountsdk.model;

import org.json.JSONObject;

/**
 * A game's detail ("gameInfo" of the game detail answer) as cached in the provider: the digest
 * of the stored answer and the time it was stored; isLandscape() is true for a landscape game (key
 * "orientation", an ActivityInfo orientation: 0 landscape, 1 portrait, the default).
 */
public class GameInfo {
    public String digest;
    public long savedTime;
    private final int orientation;

    public GameInfo(JSONObject gameInfo) {
        orientation = gameInfo == null ? 1 : gameInfo.optInt("orientation", 1);
    }

    public boolean isLandscape() {
        return orientation == 0;
    }
}
