/*
 * Binds a visitor account to the logged-in account. In the background it posts the account's
 * serviceToken and visitorServiceToken with loginType 3. Then, on the main thread, it turns the
 * JSON reply into a new TinyAccountInfo for the callback, storing it in AccountManager only when
 * the server reports the bind as done.
 */
package com.bradatro.h2mgc.account.xiaomi;

import android.os.AsyncTask;
import android.util.Log;

import com.belsanex.common.cache.HttpRequest;
import com.belsanex.common.cache.RequestStatus;
import com.bradatro.h2mgc.account.AccountManager;
import com.bradatro.h2mgc.account.TinyAccountInfo;
import com.miui.webkit_api.ValueCallback;

import org.json.JSONObject;

/**
 * 访客账号绑定能力：将游客账号和当前绑定的账号关联起来
 */
public final class VisitorBindTask extends AsyncTask {

    /**
     * 当前账号信息，携带游客的serviceToken
     */
    private TinyAccountInfo accountInfo;

    /**
     * 绑定之后回调这一callback
     */
    private ValueCallback callback;

    /**
     * tinyAccountInfo must be non-null, since requestBind reads both of its tokens.
     */
    public VisitorBindTask(TinyAccountInfo tinyAccountInfo, ValueCallback valueCallback) {
        this.accountInfo = tinyAccountInfo;
        this.callback = valueCallback;
    }

    private JSONObject requestBind() {
        HttpRequest httpRequest = new HttpRequest("https://api.gamecenter.example/stat/login/account/serviceToken");
        httpRequest.setPost(true);
        httpRequest.addParam("serviceToken", accountInfo.serviceToken);
        httpRequest.addParam("loginType", "3");
        httpRequest.addParam("visitorsServiceToken", accountInfo.visitorServiceToken);

        // A non-OK status yields null, and a body that is not a JSON object is caught below, so
        // either way the callback gets null.
        if (httpRequest.execute() != RequestStatus.OK) {
            return null;
        }

        String result = httpRequest.getResponse();

        try {
            Log.d("XXX", "bindVisitor");

            return new JSONObject(result);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    protected final Object doInBackground(Object[] objects) {
        return requestBind();
    }

    @Override
    protected final void onPostExecute(Object o) {
        JSONObject jsonObject = (JSONObject)o;
        super.onPostExecute(jsonObject);

        // Without a callback the reply is dropped, even though the request was already sent.
        if (callback == null) {
            return;
        }

        if (jsonObject != null) {
            int code = jsonObject.optInt("code");
            // A missing code reads as 0 and fails this test; only 200 or 7421 together with a data
            // object builds an account.
            if (code == 200 || code == 7421) {
                JSONObject dataObj = jsonObject.optJSONObject("data");
                if (dataObj != null) {
                    boolean temp = dataObj.optBoolean("bind", false);

                    TinyAccountInfo tinyAccountInfo = new TinyAccountInfo(
                            String.valueOf(dataObj.optLong("newUuid")), dataObj.optString("newToken"));
                    tinyAccountInfo.visitorServiceToken = accountInfo.visitorServiceToken;
                    // Example: data {"bind":false,"newUuid":12,"newToken":"t"} builds an account
                    // from "12" and "t", marked unbound and not stored, and it still goes to the
                    // callback; a missing newUuid would read as "0".
                    tinyAccountInfo.unbound = !temp;

                    if (temp) {
                        AccountManager.getInstance().setAccountInfo(tinyAccountInfo);
                    }

                    callback.onReceiveValue(tinyAccountInfo);
                    return;
                }
            }
        }

        callback.onReceiveValue(null);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
