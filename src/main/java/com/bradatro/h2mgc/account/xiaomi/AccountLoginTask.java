/*
 * Posts the sign-in service's token on the task pool and parses the reply into an account. Back on
 * the main thread, it stores a non-null account before handing it to the callback. A failed
 * request, a code other than 200, a missing data object, an empty new token or any parse error
 * yields null. The callback then gets null and nothing is stored.
 */
package com.bradatro.h2mgc.account.xiaomi;

import android.os.AsyncTask;

import com.belsanex.common.cache.HttpRequest;
import com.belsanex.common.cache.RequestStatus;
import com.bradatro.h2mgc.account.AccountManager;
import com.bradatro.h2mgc.account.TinyAccountInfo;
import com.miui.webkit_api.ValueCallback;

import org.json.JSONObject;

/**
 * Exchanges the sign-in service's token for the game center's own account (uuid and token) at the
 * same address the visitor bind uses, without a visitor token. The account is kept on success;
 * callback gets it, or null.
 */
public final class AccountLoginTask extends AsyncTask {
    private final String serviceToken;
    private final ValueCallback callback;

    public AccountLoginTask(String serviceToken, ValueCallback callback) {
        this.serviceToken = serviceToken;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        HttpRequest httpRequest = new HttpRequest("https://api.gamecenter.example/stat/login/account/serviceToken");
        httpRequest.setPost(true);
        httpRequest.addParam("serviceToken", serviceToken);
        if (httpRequest.execute() != RequestStatus.OK) {
            return null;
        }
        try {
            JSONObject result = new JSONObject(httpRequest.getResponse());
            JSONObject data = result.optJSONObject("data");
            if (result.optInt("code") != 200 || data == null || data.optString("newToken").isEmpty()) {
                return null;
            }
            // newUuid is read as a long and turned into text, so a missing uuid becomes the string
            // "0".
            return new TinyAccountInfo(String.valueOf(data.optLong("newUuid")), data.optString("newToken"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object o) {
        // Stored before the callback runs, so a callback that reads the account manager already
        // sees the new account.
        TinyAccountInfo info = (TinyAccountInfo) o;
        if (info != null) {
            AccountManager.getInstance().setAccountInfo(info);
        }
        if (callback != null) {
            callback.onReceiveValue(info);
        }
    }
}
