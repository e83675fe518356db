package com.xiaomi.accountsdk.account.exception;

/** Stand-in for the sign-in service's "verification needed" refusal; getNotificationUrl() is the verification page URL. */
public class NeedNotificationException extends Exception {
    private final String notificationUrl;

    public NeedNotificationException(String notificationUrl) {
        super("need notification");
        this.notificationUrl = notificationUrl;
    }

    public String getNotificationUrl() {
        return notificationUrl;
    }
}
