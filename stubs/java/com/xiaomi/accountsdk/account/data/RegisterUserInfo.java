package com.xiaomi.accountsdk.account.data;

/** Stand-in for the phone user query's answer: the user on that phone (null when none) and the ticket token for the next step. */
public class RegisterUserInfo {
    public final String userId;
    public final String ticketToken;

    public RegisterUserInfo(String userId, String ticketToken) {
        this.userId = userId;
        this.ticketToken = ticketToken;
    }
}
