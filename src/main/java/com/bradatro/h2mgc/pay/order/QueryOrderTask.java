/*
 * Asks the server once for the status of the order that CreateOrderTask created, then reports to
 * OrderCallback.onPayFinished on the main thread. The request sends the miOrderId stored on the
 * order. The reply is parsed into JSON, or becomes null when the request or the parsing fails.
 */
package com.bradatro.h2mgc.pay.order;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.belsanex.common.cache.ErrorCode;
import com.belsanex.common.cache.HttpRequest;
import com.belsanex.common.cache.PreferenceStore;
import com.belsanex.common.log.Logger;
import com.belsanex.pay.order.PayOrderInfo;
import com.bradatro.h2mgc.channel.ChannelInfo;
import com.bradatro.h2mgc.util.DeviceInfo;

import org.json.JSONObject;

/**
 * An AsyncTask runs only once, so each query needs a new instance.
 */
public final class QueryOrderTask extends AsyncTask {
    private PayOrderInfo orderParams;
    private OrderCallback callback;

    public QueryOrderTask(PayOrderInfo orderParams, OrderCallback callback) {
        this.orderParams = orderParams;
        this.callback = callback;
    }

    private JSONObject queryOrder() {
        HttpRequest task = new HttpRequest("https://api.gamepay.example/coin/order/queryOrderStatus");
        task.addParam("fromApp", "tinygame");
        task.addParam("gameId", String.valueOf(orderParams.getGameId()));
        task.addParam("channel", ChannelInfo.getInstance().getChannel());
        // 订单ID
        task.addParam("orderId", orderParams.getMiOrderId());
        task.addParam("serviceToken", PreferenceStore.getInstance().getValue("tg_service_token"));
        task.addParam("sdkVersion", DeviceInfo.sdkVersion);
        task.addParam("cpOrderInfo", orderParams.getCpOrderInfo());
        if (task.execute() == ErrorCode.OK) {
            String orderResult = task.getResponse();
            try {
                return new JSONObject(orderResult);
            } catch (Throwable e) {
                Logger.error(e);
            }
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return queryOrder();
    }

    @Override
    protected final void onPostExecute(Object o) {
        JSONObject result = (JSONObject) o;
        super.onPostExecute(result);
        // Success needs all three: code 200, a data object and a status of exactly TRADE_SUCCESS,
        // and only data is passed on. Any other case, e.g. code 200 with an empty status, reports
        // -1 with the whole reply, which may be null.
        if (result != null) {
            int code = result.optInt("code");
            if (200 == code) {
                JSONObject data = result.optJSONObject("data");
                if (data != null) {
                    String status = data.optString("status");
                    if (TextUtils.equals("TRADE_SUCCESS", status)) {
                        // 查询订单状态成功
                        if (callback != null) callback.onPayFinished(0, data);
                        return;
                    }
                }
            }
        }
        // 查询订单状态失败
        if (callback != null) callback.onPayFinished(-1, result);
    }
}
