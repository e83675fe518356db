/*
 * Creates a server order for a PayOrderInfo on a background thread and reports the outcome to an
 * OrderCallback on the main thread. createOrder sends the order fields plus the stored service
 * token, then returns the parsed JSON reply, or null if the request or the parsing fails.
 * onPostExecute turns that result into a code for onOrderCreated. On success it stores the
 * server's orderId in the shared order object as miOrderId, which QueryOrderTask sends next.
 */
package com.bradatro.h2mgc.pay.order;

import android.os.AsyncTask;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.AppEnv;
import com.belsanex.common.cache.ErrorCode;
import com.belsanex.common.cache.HttpRequest;
import com.belsanex.common.cache.PreferenceStore;
import com.belsanex.common.log.Logger;
import com.belsanex.pay.order.PayOrderInfo;
import com.bradatro.h2mgc.channel.ChannelInfo;
import com.bradatro.h2mgc.util.DeviceInfo;

import org.json.JSONObject;

public final class CreateOrderTask extends AsyncTask {
    private PayOrderInfo orderParams;
    private OrderCallback callback;

    public CreateOrderTask(PayOrderInfo orderParams, OrderCallback callback) {
        this.orderParams = orderParams;
        this.callback = callback;
    }

    private JSONObject createOrder() {
        HttpRequest task = new HttpRequest("https://api.gamepay.example/coin/order/createOrder");
        task.addParam("paymentType", "5");
        task.addParam("fromApp", "tinygame");
        task.addParam("gameId", String.valueOf(orderParams.getGameId()));
        task.addParam("channel", ChannelInfo.getInstance().getChannel());
        task.addParam("serviceToken", PreferenceStore.getInstance().getValue("tg_service_token"));
        task.addParam("sdkVersion", DeviceInfo.sdkVersion);
        // comicsMoney carries getCreateTime, which PayHandler.onPayResult sets to the amount
        // chosen in the cashier.
        task.addParam("comicsMoney", String.valueOf(orderParams.getCreateTime()));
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
        return createOrder();
    }

    @Override
    protected final void onPostExecute(Object o) {
        JSONObject result = (JSONObject) o;
        super.onPostExecute(result);
        if (result == null) {
            if (callback != null) {
                // A null result gives -1, or -4 when CommonUtils.isNetworkConnected returns false. orderParams is passed
                // back either way.
                if (CommonUtils.isNetworkConnected(AppEnv.getContext())) {
                    // 创建订单失败
                    callback.onOrderCreated(-1, null, orderParams);
                }else {
                    // 无网络
                    callback.onOrderCreated(-4, null, orderParams);
                }
            }
            return;
        }
        // optInt gives 0 when code is missing or not numeric, so such a reply counts as failure;
        // only exactly 200 succeeds.
        int code = result.optInt("code");
        result.optString("msg");
        if (200 == code) {
            JSONObject data = result.optJSONObject("data");
            String miOrderId = data.optString("orderId");
            // Writing into orderParams itself is what lets the query step, which receives the same
            // object, send this id.
            orderParams.setMiOrderId(miOrderId);
            // 创建订单成功
            if (callback != null) {
                callback.onOrderCreated(0, result, orderParams);
            }
        }else {
            // 创建订单失败
            if (callback != null) {
                // A non-200 reply still passes the whole response, which PayHandler posts as the
                // errMsg text.
                callback.onOrderCreated(-1, result, orderParams);
            }
        }
    }
}
