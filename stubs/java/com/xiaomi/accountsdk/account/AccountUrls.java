package com.xiaomi.accountsdk.account;

/** Stand-in for the account SDK's URL table: URL_ACCOUNT_BASE is the base of the sign-in service's web pages. */
public class AccountUrls {
    public static final String URL_ACCOUNT_BASE = "https://account.example";
}
