package com.xiaomi.accountsdk.common;

/** Stand-in for the account SDK's checked cipher failure. */
public class CipherException extends Exception {
    public CipherException(String message, Throwable cause) {
        super(message, cause);
    }
}
