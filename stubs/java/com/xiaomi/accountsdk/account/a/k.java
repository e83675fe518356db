package com.xiaomi.accountsdk.account.a;

/** Stand-in for the sign-in service's "captcha needed" refusal; a() is the captcha image URL. */
public class k extends Exception {
    private final String captchaUrl;

    public k(String captchaUrl) {
        super("need captcha");
        this.captchaUrl = captchaUrl;
    }

    public String a() {
        return captchaUrl;
    }
}
