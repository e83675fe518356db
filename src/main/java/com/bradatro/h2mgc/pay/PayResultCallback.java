package com.bradatro.h2mgc.pay;

/**
 * 收银台的结果回调。
 * 
 * @see PayCallbackRegistry
 */
public interface PayResultCallback {
    /**
     * 收银台结果。
     * 
     * @param status 0 表示确认支付，-2 表示返回取消
     * @param payChannel 支付方式
     * @param limit 使用的游米金金额
     * @param personalCert 券id
     */
    void onPayResult(int status, int payChannel, long limit, long personalCert);
}
