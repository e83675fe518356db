package com.bradatro.h2mgc.pay.order;

import com.belsanex.pay.order.PayOrderInfo;

import org.json.JSONObject;

/**
 * Results of CreateOrderTask and QueryOrderTask, on the main thread. code 0 = success.
 */
public interface OrderCallback {
    void onOrderCreated(int code, JSONObject data, PayOrderInfo orderInfo);

    void onPayFinished(int code, JSONObject data);
}
