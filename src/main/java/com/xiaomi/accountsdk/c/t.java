package com.xiaomi.accountsdk.c;

import org.json.JSONObject;

/**
 * A game's detail ("gameInfo" of the game detail answer) as cached in the provider: a the digest
 * of the stored answer, b the time it was stored; a() is true for a landscape game (key
 * "orientation", an ActivityInfo orientation: 0 landscape, 1 portrait, the default).
 */
public class t {
    public String a;
    public long b;
    private final int orientation;

    public t(JSONObject gameInfo) {
        orientation = gameInfo == null ? 1 : gameInfo.optInt("orientation", 1);
    }

    public boolean a() {
        return orientation == 0;
    }
}
