package com.bradatro.h2mgc.model;

/**
 * A bridge call that ended with an error, answered to the page under its callback id.
 */
public class CallbackErrorEvent {
    public final String callbackId;
    public final int retCode;
    public final String errMsg;

    public CallbackErrorEvent(String callbackId, int retCode, String errMsg) {
        this.callbackId = callbackId;
        this.retCode = retCode;
        this.errMsg = errMsg;
    }
}
