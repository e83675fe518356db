package com.xiaomi.accountsdk.request;

/** Stand-in for the account SDK request failure of this name (only named in throws clauses, so an exception). */
public class BaseAccountActivity extends Exception {
    public BaseAccountActivity(String message) {
        super(message);
    }
}
