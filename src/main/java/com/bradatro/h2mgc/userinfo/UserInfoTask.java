/*
 * Fetches the user's base info over HTTP on a background thread and hands it to a callback on the
 * UI thread. doInBackground sends the request with the service token stored in PreferenceStore,
 * and onPostExecute wraps the returned JSON in a BalanceInfo. A non-OK result code or unparsable
 * JSON reaches the callback as null.
 */
package com.bradatro.h2mgc.userinfo;

import android.os.AsyncTask;

import com.belsanex.common.cache.ErrorCode;
import com.belsanex.common.cache.HttpRequest;
import com.belsanex.common.cache.PreferenceStore;
import com.belsanex.common.log.Logger;
import com.xiaomi.accountsdk.balance.BalanceInfo;

import org.json.JSONObject;

public final class UserInfoTask extends AsyncTask {

    /**
     * Optional receiver; when it is null the result is dropped.
     */
    private UserInfoCallback callback;

    public UserInfoTask(UserInfoCallback callback) {
        this.callback = callback;
    }

    private static JSONObject fetchUserInfo() {
        String url = "https://api.playhub.example/stat/user/getBaseUserInfo";
        HttpRequest request = new HttpRequest(url);
        String serviceToken = PreferenceStore.getInstance().getValue("tg_service_token");
        request.addParam("serviceToken", serviceToken);
        request.addParam("fromApp", "tiny_game");

        ErrorCode resultCode = request.getResultCode();
        if (resultCode != ErrorCode.OK) {
            return null;
        }

        // A parse error is logged and falls through to the null return.
        try {
            return new JSONObject(request.getResponseBody());
        } catch (Throwable t) {
            Logger.logError(t);
        }

        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchUserInfo();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The cast holds because doInBackground returns only fetchUserInfo's JSONObject or null.
        JSONObject jsonObject = (JSONObject) result;
        super.onPostExecute(jsonObject);
        BalanceInfo info = null;

        if (jsonObject != null) {
            info = new BalanceInfo(jsonObject);
        }

        if (callback != null) {
            callback.onUserInfo(info);
        }
    }
}
