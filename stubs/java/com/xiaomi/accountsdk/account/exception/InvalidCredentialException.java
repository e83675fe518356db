package com.xiaomi.accountsdk.account.exception;

/**
 * Stand-in for the sign-in service's "wrong credential" refusal. captchaUrl is the captcha URL the
 * service asks for next (null when none), hasPassword is true when the account has a password at all.
 */
public class InvalidCredentialException extends Exception {
    public final String captchaUrl;
    public final boolean hasPassword;

    public InvalidCredentialException(String captchaUrl, boolean hasPassword) {
        super("invalid credential");
        this.captchaUrl = captchaUrl;
        this.hasPassword = hasPassword;
    }
}
