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
import com.xiaomi.accountsdk.c.t;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameInfoLoader extends AsyncTask {

    private GameInfoCallback listener;
    private String gameId;

    public GameInfoLoader(GameInfoCallback l, String gameId) {
        listener = l;
        this.gameId = gameId;
    }

    private t fetchGameInfo() {
        t info = queryCachedInfo(gameId);
        if (null != info) {
            // cached info older than two hours is shown first, then refreshed from the server
            if (Math.abs(info.b - System.currentTimeMillis()) > 2 * 3600 * 1000) {
                publishProgress(new t[]{info});
            } else {
                return info;
            }
        }
        HttpRequest request = new HttpRequest("https://api.gameportal.example/stat/game/getWebGameDetail");
        request.setUseGet(true);
        request.addParam("gameId", gameId);
        if (request.request() == ErrorCode.OK) {
            String result = request.getResponse();
            try {
                JSONObject obj = new JSONObject(result);
                obj = obj.optJSONObject("data");
                if (obj != null) {
                    t newInfo = new t(obj.optJSONObject("gameInfo"));
                    String encry = CipherUtils.md5(result);
                    if (null == info) {
                        saveCachedInfo(false, gameId, result, encry);
                        return newInfo;
                    } else if (!TextUtils.equals(info.a, encry)) {
                        saveCachedInfo(true, gameId, result, encry);
                        return newInfo;
                    } else {
                        // same content: only the stamp is renewed, so the next load reads the cache
                        saveCachedInfo(true, gameId, result, encry);
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    private static t queryCachedInfo(String gameId) {
        Cursor c = null;
        try {
            c = AppEnv.getContext().getContentResolver()
                    .query(GameUri.GAME_URI, CacheProjection.GAME_COLUMNS, "game_id=?", new String[]{gameId}, null);
            if (c.moveToNext()) {
                byte[] blob = c.getBlob(0);
                String json = new String(blob, "UTF-8");
                JSONObject obj = new JSONObject(json);
                obj = obj.optJSONObject("data");
                if (null != obj) {
                    t info = new t(obj.optJSONObject("gameInfo"));
                    info.a = c.getString(1);
                    info.b = c.getLong(2);
                    return info;
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            if (null != c) {
                c.close();
            }
        }
        return null;
    }

    private static void saveCachedInfo(boolean exists, String id, String info, String encry) {
        try {
            ContentValues val = new ContentValues();
            val.put("encry", encry);
            val.put("stamp_time", System.currentTimeMillis());
            val.put("data", info.getBytes("UTF-8"));
            if (!exists) {
                val.put("game_id", id);
                Uri uri = AppEnv.getContext().getContentResolver().insert(GameUri.GAME_URI, val);
                Logger.debug("insert uri=" + uri);
            } else {
                int count = AppEnv.getContext().getContentResolver()
                        .update(GameUri.GAME_URI, val, "game_id=?", new String[]{id});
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
        super.onPostExecute((t) result);
        if (null != listener) {
            listener.onGameInfo((t) result);
        }
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        t[] infos = (t[]) values;
        super.onProgressUpdate(infos);
        if (null != listener && null != infos && infos.length > 0) {
            listener.onGameInfo(infos[0]);
        }
    }
}
