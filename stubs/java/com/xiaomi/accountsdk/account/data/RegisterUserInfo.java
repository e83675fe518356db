package com.xiaomi.accountsdk.account.data;

/** Stand-in for the phone user query's answer: a the user on that phone (null when none), b the ticket token for the next step. */
public class RegisterUserInfo {
    public final String a;
    public final String b;

    public RegisterUserInfo(String userId, String ticketToken) {
        this.a = userId;
        this.b = ticketToken;
    }
}
