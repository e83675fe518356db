package com.bradatro.h2mgc.model;

import org.greenrobot.eventbus.EventBus;

/** Tells the page of a sign-in state change (2 logged off), with the page's callback id as message. */
public final class LoginStatus {
    private LoginStatus() {
    }

    public static void update(int code, String message) {
        EventBus.getDefault().post(new CodeMessage(code, message));
    }
}
