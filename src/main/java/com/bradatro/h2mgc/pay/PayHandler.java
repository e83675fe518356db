/*
 * Carries a web page's purchase request through a balance lookup, the cashier screen and payment,
 * then answers the page with a callback message. launchPay validates and stores the order.
 * UserInfoTask then feeds onUserInfo, which opens CashierActivity, and onPayResult receives the
 * chosen method and amount. If the amount equals the fee, the order goes through CreateOrderTask
 * and QueryOrderTask to onPayFinished; PayType.WXPAY and PayType.ALIPAY go to their own launchers
 * instead. onPaySuccess and onPayError post the result to the WebView under cpOrderId and send an
 * EVENT_PAY report, while purchaseInfo, payType and progressDialog carry state between these
 * steps.
 */
package com.bradatro.h2mgc.pay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.AsyncTaskUtils;
import com.belsanex.common.log.Logger;
import com.belsanex.common.stat.StatUtils;
import com.belsanex.pay.PayResultListener;
import com.belsanex.pay.order.PayOrderInfo;
import com.belsanex.reporter.model.Report;
import com.bradatro.h2mgc.channel.ChannelInfo;
import com.bradatro.h2mgc.pay.order.CreateOrderTask;
import com.bradatro.h2mgc.pay.order.OrderCallback;
import com.bradatro.h2mgc.pay.order.QueryOrderTask;
import com.bradatro.h2mgc.userinfo.UserInfoCallback;
import com.bradatro.h2mgc.userinfo.UserInfoTask;
import com.bradatro.h2mgc.util.DeviceInfo;
import com.bradatro.h2mgc.util.PayHelper;
import com.bradatro.h2mgc.webkit.WebUtils;
import com.miui.webkit_api.WebView;
import com.xiaomi.accountsdk.balance.BalanceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHandler extends WxPayLauncher implements PayResultListener, UserInfoCallback, OrderCallback, PayResultCallback {
    /**
     * Set only in onPayResult. It stays 0 if the flow ends earlier, and reportPayEvent then leaves
     * payType out.
     */
    private int payType;
    /**
     * Shown only on the order route and not cancellable by the user; it is dismissed by
     * onOrderCreated on failure or by onPayFinished.
     */
    private ProgressDialog progressDialog;
    /**
     * onUserInfo registers this with PayCallbackRegistry and passes the returned value to
     * CashierActivity as _callback.
     */
    private PayResultCallback payListener = this;
    public PayHandler(WebView webView, String appId, String cpOrderId) {
        super(webView, appId, cpOrderId);
    }

    /**
     * A nonzero retCode is posted as -2 before anything is stored. money is kept through
     * setCreateTime, which CreateOrderTask later sends as comicsMoney, and balance through
     * setDiscount.
     */
    @Override
    public void onPayResult(int retCode, int payType, long money, long balance) {
        if (retCode != 0) {
            onPayError(-2, "cancel");
            return;
        }
        this.payType = payType;
        purchaseInfo.setCreateTime(money);
        purchaseInfo.setDiscount(balance);
        if (activityRef == null || activityRef.get() == null) {
            onPayError(-1, "Activity is destroy.");
            return;
        }
        if (!CommonUtils.isNetworkConnected(activityRef.get())) {
            onPayError(-4, "no network");
            return;
        }
        // Example: a fee of 600 and money of 600 take the order route, CreateOrderTask then
        // QueryOrderTask; money 0 falls through to the payType branches.
        if (purchaseInfo.getFeeValue() == money) {
            progressDialog = new ProgressDialog(activityRef.get());
            progressDialog.setMessage("正在获取订单信息...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            AsyncTaskUtils.executeOnPool(new CreateOrderTask(purchaseInfo, this), new Void[0]);
            return;
        }
        // Each working branch returns, so an unsupported payType or any thrown error ends in
        // onPayFailed(-1, null).
        try {
            if (PayType.WXPAY == payType) {
                AsyncTaskUtils.executeOnBackupPool(new WxInstallCheckTask(this), new Void[0]);
                return;
            }
            if (PayType.ALIPAY == payType) {
                PayHelper.prepare();
                PayHelper.pay(activityRef.get(), purchaseInfo, this);
                StatUtils.onEvent("pay", "alipay");
                return;
            }
            Logger.error("can not support pay type");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        onPayFailed(-1, null);
    }


    /**
     * Posts {__msg_type: callback, __callback_id: cpOrderId, __params: {retCode, errMsg}}, counts
     * the code and sends EVENT_PAY. This file passes -1 for failure, -2 for cancel, -4 for no
     * network and -5 for a bad fee, and onPayFailed may pass others. Exceptions are printed and
     * swallowed, which can also skip the report.
     */
    @Override
    protected final void onPayError(int code, String message) {
        try {
            JSONObject msgJSON = new JSONObject();
            msgJSON.put("__msg_type", "callback");
            msgJSON.put("__callback_id", cpOrderId);
            JSONObject paramJSON = new JSONObject();
            paramJSON.put("retCode", code);
            paramJSON.put("errMsg", message);
            msgJSON.put("__params", paramJSON);

            WebUtils.sendMessageToPage(webViewRef.get(), msgJSON.toString());
            StatUtils.onEvent("pay", String.valueOf(code));

            reportPayEvent(code, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only 185 and 3060 are remapped, to -2 and -4. Any other code, e.g. 500, is posted unchanged.
     */
    @Override
    public final void onPayFailed(int errorCode, String message) {
        Logger.debug("pay error", "code=" + errorCode + ";message=" + message);
        if (185 == errorCode) {
            // 支付取消
            errorCode = -2;
        }else if (3060 == errorCode) {
            // 无网络
            errorCode = -4;
        }
        onPayError(errorCode, message);
    }

    /**
     * The message is addressed by the cpOrderId field. The cpOrder argument is a separate payload
     * value added only when non-null, and dataJSON is handled the same way.
     */
    @Override
    public final void onPaySuccess(final String cpOrder, final JSONObject dataJSON) {
        Logger.debug("pay success", cpOrder);
        try {
            JSONObject callbackJSON = new JSONObject();
            callbackJSON.put("__msg_type", "callback");
            callbackJSON.put("__callback_id", cpOrderId);
            JSONObject paramJSON = new JSONObject();
            paramJSON.put("retCode", 0);
            paramJSON.put("errMsg", "success");
            if (cpOrder != null) {
                paramJSON.put("cpOrderId", cpOrder);
            }
            if (dataJSON != null) {
                paramJSON.put("data", dataJSON);
            }
            callbackJSON.put("__params", paramJSON);

            WebUtils.sendMessageToPage(webViewRef.get(), callbackJSON.toString());

            reportPayEvent(0, dataJSON);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by QueryOrderTask. Dismissing first clears the dialog on every outcome. Success posts
     * purchaseInfo's own cpOrderId, and failure posts the reply text or null.
     */
    @Override
    public final void onPayFinished(int code, JSONObject data) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (code == 0) {
            onPaySuccess(purchaseInfo.getCpOrderId(), data);
        } else {
            onPayError(code, data == null ? null : data.toString());
        }
    }

    /**
     * Called by CreateOrderTask with the same order object, which now holds miOrderId. On failure
     * the dialog has to be dismissed here, because no query runs and onPayFinished is not reached.
     */
    @Override
    public final void onOrderCreated(int code, JSONObject data, PayOrderInfo orderInfo) {
        if (code == 0) {
            if (progressDialog != null) {
                progressDialog.setMessage("正在查询订单信息...");
            }
            AsyncTaskUtils.executeOnPool(new QueryOrderTask(orderInfo, this), new Void[0]);
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            onPayError(code, data == null ? null : data.toString());
        }
    }

    @Override
    public final void onUserInfo(BalanceInfo balanceInfo) {
        // A null balance ends the flow with -1 and no cashier opens.
        if (balanceInfo == null) {
            onPayError(-1, "get base userinfo fail");
            return;
        }
        Intent intent = new Intent(activityRef.get(), CashierActivity.class);
        intent.putExtra("payInfo", purchaseInfo);
        intent.putExtra("_callback", PayCallbackRegistry.register(payListener));
        // Balance extras are added only when the fee value is above 9: 10 includes them, 9 does
        // not.
        if (purchaseInfo.getFeeValue() > 9) {
            intent.putExtra("comics_money", balanceInfo.comicsMoney);
            intent.putExtra("comics_number", balanceInfo.comicsNumber);
        }
        intent.putExtra("ty_game_id", appId);
        CommonUtils.startActivitySafely(activityRef.get(), intent);
    }


    /**
     * gameId and a non-empty channel come from purchaseInfo when it is set, and payType is named
     * only for ALIPAY, WXPAY and QQPAY. On a JSONException the event params stay unset, but the
     * report is still sent.
     */
    private void reportPayEvent(int retCode, JSONObject data) {
        Report.Builder builder = new Report.Builder().setEvent("EVENT_PAY");
        if (purchaseInfo != null) {
            builder.setGameId(purchaseInfo.getGameId());
            String channel = purchaseInfo.getChannel();
            if (!TextUtils.isEmpty(channel)) {
                builder.setChannel(channel);
            }
        }
        try {
            JSONObject event = new JSONObject();
            event.put("reason", retCode);
            if (payType != 0) {
                if (payType == PayType.ALIPAY) {
                    event.put("payType", "alipay");
                } else if(payType == PayType.WXPAY) {
                    event.put("payType", "wxpay");
                } else if (payType == PayType.QQPAY) {
                    event.put("payType", "qqpay");
                }
            }
            if (purchaseInfo != null) {
                event.put("cpOrderInfo", purchaseInfo.getCpOrderInfo());

                String miOrderId = purchaseInfo.getMiOrderId();
                if (!TextUtils.isEmpty(miOrderId)) {
                    event.put("miOrderId", miOrderId);
                }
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
        StatUtils.onEvent("pay", "wxpay");
        super.startWxPay(wxInstalled);
    }

    /**
     * Replaces purchaseInfo on each call. Missing activity or params give -1, a fee value of 0 or
     * less gives -5, and no network gives -4. Otherwise the order gets the channel and sdkVersion,
     * and UserInfoTask fetches the balance for onUserInfo.
     */
    public final void launchPay(JSONObject paramsJSON) {
        if (activityRef == null || activityRef.get() == null || paramsJSON == null) {
            onPayError(-1, "Activity is destroy.");
            return;
        }
        purchaseInfo = PayOrderInfo.fromJson(paramsJSON);
        if (purchaseInfo.getFeeValue() <= 0) {
            onPayError(-5, "error value");
            return;
        }

        if (purchaseInfo != null) {
            purchaseInfo.setChannel(ChannelInfo.getInstance().getChannel());
            purchaseInfo.setOrderTitle(DeviceInfo.sdkVersion);
        }
        if (!CommonUtils.isNetworkConnected(activityRef.get())) {
            onPayError(-4, "no network");
            return;
        }
        AsyncTaskUtils.executeOnPool(new UserInfoTask(this), new Void[0]);
    }
}
