package com.xiaomi.accountsdk.c;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Recharge parameters from the page's h5_pay request (type "charge").
 */
public final class u {
    /** Pay type: 1 WeChat, 2 Alipay. */
    public int a;
    /** Product code. */
    public String b;
    /** Extra data handed to the order. */
    public String c;

    /** Null for a null object or one without a product code. */
    public static u a(JSONObject json) {
        if (json == null) {
            return null;
        }
        u params = new u();
        params.a = json.optInt("payType");
        params.b = json.optString("productCode");
        params.c = json.optString("extraData", null);
        return TextUtils.isEmpty(params.b) ? null : params;
    }
}
