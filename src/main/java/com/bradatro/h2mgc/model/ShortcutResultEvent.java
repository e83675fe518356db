package com.bradatro.h2mgc.model;

/**
 * The answer to a page's shortcut request (its callback id and result code). Both fields are public and may be
 * changed or set to null after construction.
 */
public final class ShortcutResultEvent {
    public String callbackId;

    public int retCode;

    public ShortcutResultEvent(String callbackId, int retCode) {
        this.callbackId = callbackId;
        this.retCode = retCode;
    }

}
