package com.xiaomi.accountsdk.account;

/** Stand-in for the account SDK's site addresses: d is the base of the sign-in service's web pages. */
public class h {
    public static final String d = "https://account.example";
}
