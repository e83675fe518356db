package com.xiaomi.accountsdk.account.a;

/** Stand-in for the sign-in service's "verification needed" refusal; a() is the verification page URL. */
public class l extends Exception {
    private final String notificationUrl;

    public l(String notificationUrl) {
        super("need notification");
        this.notificationUrl = notificationUrl;
    }

    public String a() {
        return notificationUrl;
    }
}
