/*
 * Stand-in for the HyDj pay SDK's pay screen (billing service). It reads the "_bundle" extra ("_appinfo":
 * PayAppInfo with the callback, "_purchase": PayOrderInfo), answers once through the callback and closes.
 * It answers unpaid (the SDK's cancel code 185) unless a test's own call to setNextAnswer sets another
 * answer for the next payment.
 */
package com.belsanex.pay;

import android.app.Activity;
import android.os.Bundle;

import com.belsanex.pay.model.PayAppInfo;
import com.belsanex.pay.order.PayOrderInfo;

import org.json.JSONObject;

public class HyDjActivity extends Activity {
    private static final int CANCELLED = 185;

    private static int nextCode = CANCELLED;
    private static JSONObject nextData;

    /** Sets the answer of the next payment only: code 0 = paid (with data), any other code = that failure. */
    public static void setNextAnswer(int code, JSONObject data) {
        nextCode = code;
        nextData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int code = nextCode;
        JSONObject data = nextData;
        nextCode = CANCELLED;
        nextData = null;

        Bundle bundle = getIntent().getBundleExtra("_bundle");
        PayAppInfo appInfo = bundle == null ? null : (PayAppInfo) bundle.getSerializable("_appinfo");
        PayOrderInfo order = bundle == null ? null : (PayOrderInfo) bundle.getSerializable("_purchase");
        PayResultListener listener = appInfo == null ? null : appInfo.getCallback();
        if (listener != null) {
            if (code == 0) {
                listener.onPaySuccess(order == null ? null : order.getCpOrderId(), data);
            } else {
                listener.onPayFailed(code, code == CANCELLED ? "cancel" : "pay failed");
            }
        }
        finish();
    }
}
