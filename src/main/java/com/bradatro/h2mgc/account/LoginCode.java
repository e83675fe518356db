/*
 * Result codes a sign-in callback receives: zero success, one cancel.
 */
package com.bradatro.h2mgc.account;

/** Codes of AccountCallback.onLoginResult. */
public final class LoginCode {
    public static final int SUCCESS = 0;
    public static final int CANCEL = 1;

    private LoginCode() {
    }
}
