package com.bradatro.h2mgc.account;

/**
 * Answer of a sign-in with the device's account: LoginCode.SUCCESS, LoginCode.CANCEL or
 * AccountConstants.LOGIN_FAILED.
 */
public interface AccountCallback {
    void onLoginResult(int code);
}
