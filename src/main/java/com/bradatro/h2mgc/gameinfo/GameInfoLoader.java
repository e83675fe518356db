/*
 * Loads a game's details for a given id, preferring a content-provider cache and falling back to
 * an HTTP request. doInBackground looks up the cached row first. A row saved within two hours is
 * returned at once. An older row is published as progress, then the server is asked and the row is
 * inserted or updated with the raw response, its MD5 and a new timestamp. The listener gets the
 * stale copy through onProgressUpdate and the final result through onPostExecute, both on the UI
 * thread.
 */
package com.bradatro.h2mgc.gameinfo;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.belsanex.common.AppEnv;
import com.belsanex.common.crypto.CipherUtils;
import com.belsanex.common.cache.ErrorCode;
import com.belsanex.common.cache.HttpRequest;
import com.belsanex.common.log.Logger;
import com.bradatro.h2mgc.db.CacheProjection;
import com.bradatro.h2mgc.db.GameUri;
import com.xiaomi.accountsdk.model.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameInfoLoader extends AsyncTask {

    private GameInfoCallback listener;
    private String gameId;

    public GameInfoLoader(GameInfoCallback listener, String gameId) {
        this.listener = listener;
        this.gameId = gameId;
    }

    private GameInfo fetchGameInfo() {
        GameInfo info = queryCachedInfo(gameId);
        if (null != info) {
            // cached info older than two hours is shown first, then refreshed from the server
            if (Math.abs(info.savedTime - System.currentTimeMillis()) > 2 * 3600 * 1000) {
                publishProgress(new GameInfo[]{info});
            } else {
                return info;
            }
        }
        HttpRequest request = new HttpRequest("https://api.gameportal.example/stat/game/getWebGameDetail");
        request.setUseGet(true);
        request.addParam("gameId", gameId);
        // If the request fails or the body has no "data", the result is null. After a stale
        // publish, the listener's final call then carries null.
        if (request.request() == ErrorCode.OK) {
            String result = request.getResponse();
            try {
                JSONObject obj = new JSONObject(result);
                obj = obj.optJSONObject("data");
                if (obj != null) {
                    GameInfo newInfo = new GameInfo(obj.optJSONObject("gameInfo"));
                    // The digest covers the whole response string and is compared against the one
                    // stored with the cached row to detect changed content.
                    String md5 = CipherUtils.md5(result);
                    // With no cached row the response is inserted. A changed digest updates the
                    // row and returns the new info. An equal digest only updates the row and falls
                    // through to return null.
                    if (null == info) {
                        saveCachedInfo(false, gameId, result, md5);
                        return newInfo;
                    } else if (!TextUtils.equals(info.digest, md5)) {
                        saveCachedInfo(true, gameId, result, md5);
                        return newInfo;
                    } else {
                        // same content: only the stamp is renewed, so the next load reads the cache
                        saveCachedInfo(true, gameId, result, md5);
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads columns by position in CacheProjection.GAME_COLUMNS: 0 is the stored response bytes, 1
     * is the digest and 2 is the saved time. Any exception, including a null cursor, is printed
     * and gives null, and the cursor is closed in every case.
     */
    private static GameInfo queryCachedInfo(String gameId) {
        Cursor cursor = null;
        try {
            cursor = AppEnv.getContext().getContentResolver()
                    .query(GameUri.GAME_URI, CacheProjection.GAME_COLUMNS, "game_id=?", new String[]{gameId}, null);
            if (cursor.moveToNext()) {
                byte[] blob = cursor.getBlob(0);
                String json = new String(blob, "UTF-8");
                JSONObject obj = new JSONObject(json);
                obj = obj.optJSONObject("data");
                if (null != obj) {
                    GameInfo info = new GameInfo(obj.optJSONObject("gameInfo"));
                    info.digest = cursor.getString(1);
                    info.savedTime = cursor.getLong(2);
                    return info;
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The exists flag picks insert or update. game_id is set only on insert, because an update
     * matches the row by id. Failures are printed and swallowed, so the caller still returns its
     * result.
     */
    private static void saveCachedInfo(boolean exists, String id, String info, String md5) {
        try {
            ContentValues values = new ContentValues();
            values.put("encry", md5);
            values.put("stamp_time", System.currentTimeMillis());
            values.put("data", info.getBytes("UTF-8"));
            if (!exists) {
                values.put("game_id", id);
                Uri uri = AppEnv.getContext().getContentResolver().insert(GameUri.GAME_URI, values);
                Logger.debug("insert uri=" + uri);
            } else {
                int count = AppEnv.getContext().getContentResolver()
                        .update(GameUri.GAME_URI, values, "game_id=?", new String[]{id});
                Logger.debug("count=" + count);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchGameInfo();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Delivers the final result, which may be null, after any earlier stale delivery.
        super.onPostExecute(result);
        if (null != listener) {
            listener.onGameInfo((GameInfo) result);
        }
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        // The values are the GameInfo[] published in fetchGameInfo, so the cast holds for this
        // class.
        GameInfo[] infos = (GameInfo[]) values;
        super.onProgressUpdate(infos);
        if (null != listener && null != infos && infos.length > 0) {
            listener.onGameInfo(infos[0]);
        }
    }
}
