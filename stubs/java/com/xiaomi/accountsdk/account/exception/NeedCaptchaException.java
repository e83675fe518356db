package com.xiaomi.accountsdk.account.exception;

/** Stand-in for the sign-in service's "captcha needed" refusal; getCaptchaUrl() is the captcha image URL. */
public class NeedCaptchaException extends Exception {
    private final String captchaUrl;

    public NeedCaptchaException(String captchaUrl) {
        super("need captcha");
        this.captchaUrl = captchaUrl;
    }

    public String getCaptchaUrl() {
        return captchaUrl;
    }
}
