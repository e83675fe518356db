/*
 * Receives the outcome of a QQ login. Cancel, error and every failed completion end in a long
 * toast. A usable JSON response only has its access_token, expires_in and openid read and logged,
 * with the token logged just as whether it is non-empty.
 */
package com.bradatro.h2mgc.account.tencent;

import android.widget.Toast;

import com.belsanex.common.log.Logger;
import com.bradatro.h2mgc.util.AppUtils;
import com.h5litegame.h2mgc.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class QqLoginListener implements IUiListener {

    /**
     * QQ SDK相关的回调效应
     */
    private TencentHelper helper;

    QqLoginListener(TencentHelper tencentHelper) {
        helper = tencentHelper;
    }

    @Override
    public final void onCancel() {
        Logger.debug(TencentHelper.tag, "cancel");
        AppUtils.showToastWithDuration(R.string.login_cancel, Toast.LENGTH_LONG);

    }

    @Override
    public final void onComplete(Object response) {
        if (null == response) {
            Logger.debug(TencentHelper.tag, "error");
            AppUtils.showToastWithDuration(R.string.login_fail, Toast.LENGTH_LONG);
            return;
        }
        Logger.debug(TencentHelper.tag, "onComplete");
        try {
            // A response that is not a JSONObject throws here and lands in the catch and the
            // failure toast, as does a missing key in the getString calls below.
            JSONObject jsonResponse = (JSONObject) response;

            // An empty object such as {} counts as a failed login.
            if (null != jsonResponse && jsonResponse.length() == 0) {
                Logger.debug(TencentHelper.tag, "error rsp null");
                AppUtils.showToastWithDuration(R.string.login_fail, Toast.LENGTH_LONG);
                return;
            }

            String accessToken = jsonResponse.getString("access_token");
            String expires_in = jsonResponse.getString("expires_in");
            String mOpenId = jsonResponse.getString("openid");
            Logger.debug(TencentHelper.tag, "accessToken received=" + !accessToken.isEmpty() + " expires_in=" + expires_in + " mOpenId =" + mOpenId);
            // Returning here is the only completion path that skips the failure toast.
            return;
        } catch (Exception e) {
            Logger.debug(TencentHelper.tag, "e=" + e);
        }
        AppUtils.showToastWithDuration(R.string.login_fail, Toast.LENGTH_LONG);
    }

    @Override
    public final void onError(UiError e) {
        Logger.debug(TencentHelper.tag, "onQQException e=" + e.errorDetail);
        AppUtils.showToastWithDuration(R.string.login_fail, Toast.LENGTH_LONG);
    }
}
