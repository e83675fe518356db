package com.bradatro.h2mgc.callback;

import com.bradatro.h2mgc.model.CodeMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands a logoff outcome (2 success, 3 failure) with its request id to the page callback.
 */
public final class LogoffReporter {
    private LogoffReporter() {
    }

    public static void report(int result, String requestId) {
        EventBus.getDefault().post(new CodeMessage(result, requestId));
    }
}
