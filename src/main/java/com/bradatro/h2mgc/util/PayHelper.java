package com.bradatro.h2mgc.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belsanex.pay.HyDjActivity;
import com.belsanex.pay.PayResultListener;
import com.belsanex.pay.model.PayAppInfo;
import com.belsanex.pay.model.PayCallbackAdapter;
import com.belsanex.pay.order.PayOrderInfo;
import com.bradatro.h2mgc.pay.PayType;

/**
 * Alipay payment through the pay SDK; the result comes back on the listener.
 */
public final class PayHelper {
    private PayHelper() {
    }

    /** Readies the screen for the SDK, as the WeChat path does before it starts the SDK. */
    public static void prepare() {
        PayUiHelper.hideLoading();
    }

    public static void pay(Activity activity, PayOrderInfo order, PayResultListener listener) {
        PayAppInfo appInfo = new PayAppInfo();
        appInfo.setCallback(PayCallbackAdapter.wrap(listener));
        appInfo.setPayType(PayType.ALIPAY);
        Bundle extras = new Bundle();
        extras.putSerializable("_appinfo", appInfo);
        extras.putSerializable("_purchase", order);
        Intent intent = new Intent(activity, HyDjActivity.class);
        intent.putExtra("_bundle", extras);
        activity.startActivity(intent);
    }
}
