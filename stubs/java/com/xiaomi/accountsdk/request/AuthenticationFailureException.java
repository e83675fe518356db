package com.xiaomi.accountsdk.request;

/** Stand-in for the account SDK request failure of this name (only named in throws clauses, so an exception). */
public class AuthenticationFailureException extends Exception {
    public AuthenticationFailureException(String message) {
        super(message);
    }
}
