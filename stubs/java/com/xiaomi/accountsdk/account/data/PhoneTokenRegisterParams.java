package com.xiaomi.accountsdk.account.data;

/** Stand-in for the phone registration request: the phone and the ticket token its user query gave. */
public class PhoneTokenRegisterParams {
    public final String phone;
    public final String ticketToken;

    PhoneTokenRegisterParams(String phone, String ticketToken) {
        this.phone = phone;
        this.ticketToken = ticketToken;
    }
}
