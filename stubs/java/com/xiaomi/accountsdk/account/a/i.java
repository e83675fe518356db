package com.xiaomi.accountsdk.account.a;

/** Stand-in for the sign-in service's "no such user" refusal. */
public class i extends Exception {
    public i(String user) {
        super("invalid user name: " + user);
    }
}
