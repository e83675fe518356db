package com.xiaomi.accountsdk.account.exception;

/** Stand-in for the sign-in service's "no such user" refusal. */
public class InvalidUserNameException extends Exception {
    public InvalidUserNameException(String user) {
        super("invalid user name: " + user);
    }
}
