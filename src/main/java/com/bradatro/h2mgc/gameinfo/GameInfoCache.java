package com.bradatro.h2mgc.gameinfo;

import android.text.TextUtils;

import com.xiaomi.accountsdk.c.t;

import java.util.HashMap;
import java.util.Map;

public class GameInfoCache {

    private static volatile GameInfoCache instance = null;
    private Map cache = new HashMap();

    private GameInfoCache() {
    }

    public final t get(String gameId) {
        return TextUtils.isEmpty(gameId) ? null : (t) cache.get(gameId);
    }

    public final void put(String gameId, t info) {
        if (!TextUtils.isEmpty(gameId) && null != info) {
            cache.put(gameId, info);
        }
    }

    public static GameInfoCache getInstance() {
        if (instance == null) {
            synchronized (GameInfoCache.class) {
                if (instance == null) {
                    instance = new GameInfoCache();
                }
            }
        }

        return instance;
    }
}
