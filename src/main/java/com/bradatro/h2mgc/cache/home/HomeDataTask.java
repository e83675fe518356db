/*
 * Reads the stored home JSON through a content provider and publishes it, then fetches fresh JSON
 * by HTTP GET, publishes that too, and writes it back only when it changed. Each published object
 * reaches the listener on the main thread as a partial result. The final callback always carries
 * null with isCompleted true, because doInBackground returns null.
 */
package com.bradatro.h2mgc.cache.home;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.belsanex.common.AppEnv;
import com.belsanex.common.cache.Connection;
import com.belsanex.common.cache.ErrorCode;
import com.belsanex.common.crypto.CipherUtils;
import com.belsanex.common.log.Logger;
import com.bradatro.h2mgc.db.CacheProjection;
import com.bradatro.h2mgc.db.HomeUri;

import org.json.JSONObject;

public final class HomeDataTask extends AsyncTask<Void, JSONObject, JSONObject> {
    private DataListener listener;

    public HomeDataTask(DataListener dataListener) {
        this.listener = dataListener;
    }

    @Override
    protected final JSONObject doInBackground(Void... voids) {
        fetchHomeData();
        return null;
    }

    private void fetchHomeData() {
        com.xiaomi.accountsdk.model.CachedHomeData cached = loadCachedData();
        if (cached != null) {
            publishProgress(cached.data);
        }

        String fetchUrl = "https://api.gamehub.example/stat/game/home?fromApp=tinygame&page=1&pageSize=20";
        Connection connection = new Connection(fetchUrl);
        connection.setUseGet(true);

        // On a failed request or an empty response, only the cached copy, if any, has been
        // published, and the database is left untouched.
        if (connection.request() != ErrorCode.OK) return;

        String data = connection.getResponse();
        if (data == null) return;
        try {
            // Parsing comes before hashing and saving, so a response that is not valid JSON throws
            // here and is neither published nor stored.
            publishProgress(new JSONObject(data));
            String md5 = CipherUtils.md5(data);
            // Inserts when no cache was read, and updates only when the MD5 differs, so
            // unchanged data is not rewritten.
            if (cached == null) {
                saveToDatabase(false, data, md5);
            } else if (!TextUtils.equals(cached.digest, md5)) {
                saveToDatabase(true, data, md5);
            }
        } catch (Throwable t) {
            Logger.error(t);
        }
    }

    /**
     * Stores the MD5 under encry and the raw text as UTF-8 bytes. An update passes no selection,
     * so it applies to every row the home URI matches.
     */
    private static void saveToDatabase(boolean isUpdate, String data, String md5) {
        try {
            ContentValues values = new ContentValues();
            values.put("encry", md5);
            values.put("data", data.getBytes("UTF-8"));
            if (!isUpdate) {
                Uri uri = AppEnv.getContext().getContentResolver().insert(HomeUri.HOME_URI, values);
                Logger.debug("insert uri=" + uri);
            } else {
                int count = AppEnv.getContext().getContentResolver().update(HomeUri.HOME_URI, values, null, null);
                Logger.debug("count=" + count);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Any failure, including an unreadable blob or malformed JSON, is printed and yields null. The
     * caller then inserts rather than updates after a successful fetch.
     */
    private static com.xiaomi.accountsdk.model.CachedHomeData loadCachedData() {
        Cursor cursor = null;
        try {
            cursor = AppEnv.getContext().getContentResolver().query(HomeUri.HOME_URI, CacheProjection.HOME_COLUMNS, null, null, null);
            // Reads only the first row: column 0 holds the JSON as UTF-8 bytes and column 1 the
            // stored MD5 of it.
            if (cursor.moveToNext()) {
                com.xiaomi.accountsdk.model.CachedHomeData cached = new com.xiaomi.accountsdk.model.CachedHomeData();
                cached.data = new JSONObject(new String(cursor.getBlob(0), "UTF-8"));
                cached.digest = cursor.getString(1);
                return cached;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(JSONObject object) {
        super.onPostExecute(object);
        if (listener != null) listener.onDataLoaded(object, true);
    }

    @Override
    protected final void onProgressUpdate(JSONObject[] values) {
        super.onProgressUpdate(values);
        // Each publishProgress call in this task passes exactly one object, so only values[0] is
        // forwarded, flagged as not yet complete.
        if (listener != null && values != null && values.length > 0) {
            listener.onDataLoaded(values[0], false);
        }
    }
}
