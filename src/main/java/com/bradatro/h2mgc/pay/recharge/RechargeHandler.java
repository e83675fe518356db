/*
 * Runs a recharge requested by the page. recharge checks the parameters and the network, builds a
 * fresh PayOrderInfo, and logs in to the pay platform through SdkLoginTask when no session is
 * stored. It then starts payment in onLoginSucceeded, where payType 1 takes the wxpay install
 * check and any other value goes through PayHelper. Results come back through onPaySuccess or
 * onPayFailed. Like the login and validation failures, they are posted to the WebView as a
 * callback message keyed by cpOrderId and reported as EVENT_RECHARGE.
 */
package com.bradatro.h2mgc.pay.recharge;

import android.text.TextUtils;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.AppEnv;
import com.belsanex.common.AsyncTaskUtils;
import com.belsanex.common.cache.PreferenceStore;
import com.belsanex.common.log.Logger;
import com.belsanex.common.stat.StatUtils;
import com.belsanex.pay.PayResultListener;
import com.belsanex.pay.order.PayOrderInfo;
import com.belsanex.reporter.model.Report;
import com.bradatro.h2mgc.channel.ChannelInfo;
import com.bradatro.h2mgc.pay.WxInstallCheckTask;
import com.bradatro.h2mgc.pay.WxPayLauncher;
import com.bradatro.h2mgc.util.DeviceInfo;
import com.bradatro.h2mgc.util.PayHelper;
import com.bradatro.h2mgc.webkit.WebUtils;
import com.miui.webkit_api.WebView;
import com.xiaomi.accountsdk.model.RechargeParams;

import org.json.JSONException;
import org.json.JSONObject;

public final class RechargeHandler extends WxPayLauncher implements PayResultListener, RechargeCallback {
    private String channel;
    private RechargeParams payParams;
    /**
     * The launcher gets a null appId, and replies to the page are addressed by cpOrderId.
     */
    public RechargeHandler(WebView webView, JSONObject rParamJSON, String rCallback, String cpOrderId) {
        super(webView, null, cpOrderId);
        // May yield null. recharge checks for that before any other use.
        payParams = RechargeParams.fromJson(rParamJSON);
    }

    /**
     * Same mapping as the purchase flow: 185 becomes -2, 3060 becomes -4, and other codes pass
     * unchanged.
     */
    @Override
    public final void onPayFailed(int code, String message) {
        Logger.debug("recharge error", "code=" + code + ";message=" + message);
        if (185 == code) {
            code = -2;
        }else if (3060 == code) {
            code = -4;
        }
        onPayError(code, message);
    }

    @Override
    public final void onPaySuccess(String cpOrderId, JSONObject dataJSON) {
        Logger.debug("recharge success", cpOrderId);
        try {
            JSONObject callbackJSON = new JSONObject();
            callbackJSON.put("__msg_type", "callback");
            callbackJSON.put("__callback_id", this.cpOrderId);
            JSONObject paramJSON = new JSONObject();
            paramJSON.put("retCode", 0);
            paramJSON.put("errMsg", "success");
            if (cpOrderId != null) {
                paramJSON.put("cpOrderId", cpOrderId);
            }
            if (purchaseInfo != null) {
                String miOrderId = purchaseInfo.getMiOrderId();
                if (!TextUtils.isEmpty(miOrderId)) {
                    paramJSON.put("miOrderId", miOrderId);
                }
            }

            if (dataJSON != null) {
                paramJSON.put("data", dataJSON);
            }
            callbackJSON.put("__params", paramJSON);

            WebUtils.sendMessageToPage(webViewRef.get(), callbackJSON.toString());
            reportRechargeEvent(0, dataJSON);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onLoginSucceeded() {
        // Only 1 selects wxpay; every other payType, including 2 and unknown values, pays through
        // PayHelper. This runs either straight from recharge or after SdkLoginTask succeeds, so
        // purchaseInfo is already built.
        if (1 == payParams.payType) {
            AsyncTaskUtils.executeOnBackupPool(new WxInstallCheckTask(this), new Void[0]);
        }else {
            PayHelper.prepare();
            PayHelper.pay(activityRef.get(), purchaseInfo, this);
            StatUtils.onEvent("recharge", "alipay");
        }
    }

    @Override
    public final void onLoginFailed() {
        onPayError(-1, "sdk login fail");
    }

    /**
     * Posts retCode and errMsg to the page and sends the EVENT_RECHARGE report. Exceptions are
     * printed and dropped.
     */
    @Override
    protected final void onPayError(int code, String message) {
        try {
            JSONObject callbackJSON = new JSONObject();
            callbackJSON.put("__msg_type", "callback");
            callbackJSON.put("__callback_id", this.cpOrderId);
            JSONObject paramJSON = new JSONObject();
            paramJSON.put("retCode", code);
            paramJSON.put("errMsg", message);
            callbackJSON.put("__params", paramJSON);
            WebUtils.sendMessageToPage(webViewRef.get(), callbackJSON.toString());

            reportRechargeEvent(code, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the purchase report, channel here always comes from ChannelInfo, and produceCode is
     * the product code set in recharge. Example: payType 3 pays through PayHelper, but the report
     * carries no payType.
     */
    private void reportRechargeEvent(int retCode, JSONObject data) {
        Report.Builder builder = new Report.Builder()
                .setEvent("EVENT_RECHARGE");
        builder.setChannel(ChannelInfo.getInstance().getChannel());
        try {
            JSONObject event = new JSONObject();
            event.put("reason", retCode);
            if (purchaseInfo != null) {
                String miOrderId = purchaseInfo.getMiOrderId();
                if (!TextUtils.isEmpty(miOrderId)) {
                    event.put("miOrderId", miOrderId);
                }
                event.put("produceCode", purchaseInfo.getPayMethodName());
            }
            // Only 1 and 2 are named in the report. Other values, or no parameters, leave payType
            // out.
            if (payParams != null && 1 == payParams.payType) {
                event.put("payType", "wxpay");
            }else if (payParams != null && 2 == payParams.payType) {
                event.put("payType", "alipay");
            }
            if (data != null) {
                event.put("data", data);
            }
            builder.setEventParam(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        builder.create().send();
    }

    @Override
    public final void startWxPay(boolean wxInstalled) {
        StatUtils.onEvent("recharge", "wxpay");
        super.startWxPay(wxInstalled);
    }

    /**
     * The page-view report goes out first, before any check, so it is sent even when the recharge
     * then fails. Null parameters give -1 and no network gives -4.
     */
    public final void recharge(String channel) {
        this.channel = channel;
        new Report.Builder()
                .setEvent("EVENT_PV")
                .setChannel(ChannelInfo.getInstance().getChannel())
                .setPage("recharge")
                .create().send();
        if (payParams == null) {
            onPayError(-1, "param error");
            return;
        }
        if (!CommonUtils.isNetworkConnected(AppEnv.getContext())) {
            // 无网络
            onPayError(-4, "no network");
            return;
        }
        // A new order object is built on every call, so values such as miOrderId from an earlier
        // recharge do not carry over.
        purchaseInfo = new PayOrderInfo();
        purchaseInfo.setChannel(ChannelInfo.getInstance().getChannel());
        purchaseInfo.setOrderTitle(DeviceInfo.sdkVersion);
        purchaseInfo.setProductDesc("YOUR_DEV_APP_ID");
        purchaseInfo.setPayMethodName(payParams.productCode);
        purchaseInfo.setConfirmed(true);
        purchaseInfo.setExtraData(payParams.extraData);

        // Without a stored session the SDK has to log in to the pay platform first
        if (TextUtils.isEmpty(PreferenceStore.getInstance().getValue("session"))) {
            AsyncTaskUtils.executeOnPool(new SdkLoginTask(this), new Void[0]);
        }else {
            onLoginSucceeded();
        }
    }
}
