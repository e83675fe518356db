package com.bradatro.h2mgc.account;

/** Failure code of AccountCallback.onLoginResult, apart from LoginCode's. */
public final class AccountConstants {
    public static final int LOGIN_FAILED = -1;

    private AccountConstants() {
    }
}
