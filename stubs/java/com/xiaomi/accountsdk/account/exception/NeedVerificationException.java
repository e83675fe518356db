package com.xiaomi.accountsdk.account.exception;

/** Stand-in for the account SDK exception of this name (only named in throws clauses). */
public class NeedVerificationException extends Exception {
    public NeedVerificationException(String message) {
        super(message);
    }
}
