/*
 * Tells SdkLoginTask's caller whether the pay-platform login succeeded.
 */
package com.bradatro.h2mgc.pay.recharge;

public interface RechargeCallback {
    /**
     * sdk登陆支付平台成功
     */
    public void onLoginSucceeded();

    /**
     * sdk登陆支付平台失败
     */
    public void onLoginFailed();
}
