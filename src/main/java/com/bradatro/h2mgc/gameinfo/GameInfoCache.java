/*
 * In-memory, process-wide map from game id to GameInfo, created lazily with double-checked
 * locking. get and put both ignore empty ids, and put also ignores null info, so the map never
 * stores an empty key or a null value. A lookup that misses returns null.
 */
package com.bradatro.h2mgc.gameinfo;

import android.text.TextUtils;

import com.xiaomi.accountsdk.model.GameInfo;

import java.util.HashMap;
import java.util.Map;

public class GameInfoCache {

    private static volatile GameInfoCache instance = null;
    private Map cache = new HashMap();

    private GameInfoCache() {
    }

    public final GameInfo get(String gameId) {
        return TextUtils.isEmpty(gameId) ? null : (GameInfo) cache.get(gameId);
    }

    public final void put(String gameId, GameInfo info) {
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
