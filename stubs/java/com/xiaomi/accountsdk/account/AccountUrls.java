package com.xiaomi.accountsdk.account;

/** Stand-in for the account SDK's URL table; the base is the one of h. */
public class AccountUrls {
    public static final String URL_ACCOUNT_BASE = h.d;
}
