/*
 * Logs the current account in to the pay platform in the background and reports success or failure
 * to a RechargeCallback on the main thread. sdkLogin returns null without any request when there
 * is no account, and also when the request or the JSON parsing fails. onPostExecute stores
 * appAccountId and session from a successful reply in PreferenceStore before it signals success.
 * RechargeHandler.recharge later reads that session to decide whether this login is needed.
 */
package com.bradatro.h2mgc.pay.recharge;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.belsanex.common.UserAgentUtils;
import com.belsanex.common.cache.ErrorCode;
import com.belsanex.common.cache.HttpRequest;
import com.belsanex.common.cache.PreferenceStore;
import com.belsanex.common.log.Logger;
import com.bradatro.h2mgc.account.AccountManager;
import com.bradatro.h2mgc.account.TinyAccountInfo;
import com.bradatro.h2mgc.channel.ChannelInfo;
import com.bradatro.h2mgc.util.DeviceInfo;

import org.json.JSONObject;

public final class SdkLoginTask extends AsyncTask {
    private RechargeCallback callback;

    public SdkLoginTask(RechargeCallback callback) {
        this.callback = callback;
    }

    private static JSONObject sdkLogin() {
        TinyAccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo == null) {
            return null;
        }
        HttpRequest task = new HttpRequest("https://api.gamepay.example/coin/order/sdkLogin");
        task.addParam("fromApp", "tinygame");
        task.addParam("serviceToken", accountInfo.serviceToken);
        // gameId is fixed at "0" here, whereas the order tasks send the order's own game id.
        task.addParam("gameId", "0");
        task.addParam("devAppId", "YOUR_DEV_APP_ID");
        task.addParam("sdkVersion", DeviceInfo.sdkVersion);
        task.addParam("imei", DeviceInfo.imeiMd5);
        task.addParam("channel", ChannelInfo.getInstance().getChannel());
        task.addParam("ua", UserAgentUtils.getUserAgent());
        if (task.execute() != ErrorCode.OK) {
            return null;
        }
        String orderLoginResult = task.getResponse();
        try {
            // The response carries the session, so only its arrival is logged
            Logger.debug("orderLogin response received");
            return new JSONObject(orderLoginResult);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return sdkLogin();
    }

    @Override
    protected final void onPostExecute(Object o) {
        JSONObject result = (JSONObject) o;
        super.onPostExecute(result);
        // A null result covers no account, a failed request and unparsable text alike.
        if (result == null) {
            // SDK登陆支付平台失败
            if (callback != null) {
                callback.onLoginFailed();
            }
            return;
        }

        int code = result.optInt("code");
        // Success needs code 200, a data object, and at least one of appAccountId or session
        // non-empty. Example: a reply with only appAccountId counts as success, but session stays
        // empty, so the next recharge logs in again.
        if (200 == code) {
            boolean updateStore = false;
            PreferenceStore store = PreferenceStore.getInstance();
            JSONObject data = result.optJSONObject("data");
            if (data != null) {
                String appAccountId = data.optString("appAccountId");
                if (!TextUtils.isEmpty(appAccountId)) {
                    store.put("appAccountId", appAccountId);
                    updateStore = true;
                }
                String session = data.optString("session");
                if (!TextUtils.isEmpty(session)) {
                    store.put("session", session);
                    updateStore = true;
                }
                if (updateStore) {
                    // saveAsync is started before the callback, and onLoginSucceeded then pays
                    // without reading the store again.
                    store.saveAsync();
                    // SDK登陆支付平台成功
                    if (callback != null) {
                        callback.onLoginSucceeded();
                    }
                } else {
                    // SDK登陆支付平台失败
                    if (callback != null) {
                        callback.onLoginFailed();
                    }
                }
            } else {
                // SDK登陆支付平台失败
                if (callback != null) {
                    callback.onLoginFailed();
                }
            }
        } else {
            // SDK登陆支付平台失败
            if (callback != null) {
                callback.onLoginFailed();
            }
        }
    }
}
