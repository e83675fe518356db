package com.xiaomi.accountsdk.account.a;

/**
 * Stand-in for the sign-in service's "wrong credential" refusal. c is the captcha URL the service
 * asks for next (null when none), d is true when the account has a password at all.
 */
public class e extends Exception {
    public final String c;
    public final boolean d;

    public e(String captchaUrl, boolean hasPassword) {
        super("invalid credential");
        this.c = captchaUrl;
        this.d = hasPassword;
    }
}
