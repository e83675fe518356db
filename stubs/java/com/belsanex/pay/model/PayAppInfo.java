/*
 * Stand-in for the HyDj pay SDK's app/pay-way description (billing service): the result callback and the
 * pay type (1 WeChat, 2 Alipay).
 */
package com.belsanex.pay.model;

import java.io.Serializable;

public class PayAppInfo implements Serializable {
    private PayCallbackAdapter callback;
    private int payType;

    public PayCallbackAdapter getCallback() {
        return callback;
    }

    public void setCallback(PayCallbackAdapter callback) {
        this.callback = callback;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
