package com.bradatro.h2mgc.pay;

/**
 * Pay channels. 0 means none (a cancelled cashier); WeChat and Alipay match the pay SDK's pay types 1 and 2.
 */
public final class PayType {
    public static final int WXPAY = 1;
    public static final int ALIPAY = 2;
    public static final int QQPAY = 3;
    /** In-app coins only; the order is made on the server (payment type 5). */
    public static final int COMIS = 5;

    private PayType() {
    }
}
