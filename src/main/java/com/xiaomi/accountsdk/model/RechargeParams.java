package com.xiaomi.accountsdk.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Recharge parameters from the page's h5_pay request (type "charge").
 */
public final class RechargeParams {
    /** Pay type: 1 WeChat, 2 Alipay. */
    public int payType;
    /** Product code. */
    public String productCode;
    /** Extra data handed to the order. */
    public String extraData;

    /** Null for a null object or one without a product code. */
    public static RechargeParams fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        RechargeParams params = new RechargeParams();
        params.payType = json.optInt("payType");
        params.productCode = json.optString("productCode");
        params.extraData = json.optString("extraData", null);
        return TextUtils.isEmpty(params.productCode) ? null : params;
    }
}
