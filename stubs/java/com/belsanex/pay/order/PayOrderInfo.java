/*
 * Stand-in for the HyDj pay SDK's order model (billing service). It holds every value the app stores in it
 * unchanged (the app reuses some fields for its own data) and reads a page's pay request with fromJson.
 */
package com.belsanex.pay.order;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

public class PayOrderInfo implements Serializable {
    /** A cap on the cash part of a payment: amount in yuan (0 = no cap) and the message shown above it. */
    public static class PayLimit implements Serializable {
        public double amount;
        public String message;
    }

    /** A benefit the server preselects: type 1 = in-app coins, else a coupon (id and value in fen). */
    public static class Benefit implements Serializable {
        public int type;
        public long personalCertId;
        public long feeValue;
    }

    public PayLimit payLimit;
    public Benefit benefit;

    private long feeValue;
    private String gameId;
    private String productName;
    private String cpOrderId;
    private String cpOrderInfo;
    private String[] payMethods;
    private int availCouponCount;
    private long createTime;
    private long discount;
    private String channel;
    private String orderTitle;
    private String miOrderId;
    private String productDesc;
    private String payMethodName;
    private boolean confirmed;
    private String extraData;

    /** Never returns null: missing keys leave their defaults. */
    public static PayOrderInfo fromJson(JSONObject json) {
        PayOrderInfo info = new PayOrderInfo();
        if (json == null) {
            return info;
        }
        info.feeValue = json.optLong("feeValue");
        info.gameId = json.optString("gameId", null);
        info.productName = json.optString("productName", null);
        info.cpOrderId = json.optString("cpOrderId", null);
        info.cpOrderInfo = json.optString("cpOrderInfo", null);
        info.availCouponCount = json.optInt("availCouponCount");
        JSONArray methods = json.optJSONArray("payMethods");
        if (methods != null) {
            info.payMethods = new String[methods.length()];
            for (int i = 0; i < methods.length(); i++) {
                info.payMethods[i] = methods.optString(i);
            }
        }
        JSONObject limit = json.optJSONObject("payLimit");
        if (limit != null) {
            info.payLimit = new PayLimit();
            info.payLimit.amount = limit.optDouble("amount", 0);
            info.payLimit.message = limit.optString("message", null);
        }
        JSONObject given = json.optJSONObject("benefit");
        if (given != null) {
            info.benefit = new Benefit();
            info.benefit.type = given.optInt("type");
            info.benefit.personalCertId = given.optLong("personalCertId");
            info.benefit.feeValue = given.optLong("feeValue");
        }
        return info;
    }

    public long getFeeValue() {
        return feeValue;
    }

    public String getGameId() {
        return gameId;
    }

    public String getProductName() {
        return productName;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getCpOrderInfo() {
        return cpOrderInfo;
    }

    public String[] getPayMethods() {
        return payMethods;
    }

    public int getAvailCouponCount() {
        return availCouponCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDiscount(long discount) {
        this.discount = discount;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getMiOrderId() {
        return miOrderId;
    }

    public void setMiOrderId(String miOrderId) {
        this.miOrderId = miOrderId;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getPayMethodName() {
        return payMethodName;
    }

    public void setPayMethodName(String payMethodName) {
        this.payMethodName = payMethodName;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
