package com.xiaomi.accountsdk.account.data;

/** Stand-in builder of PhoneTokenRegisterParams. */
public class q {
    private String phone;
    private String ticketToken;

    public q a(String phone, String ticketToken) {
        this.phone = phone;
        this.ticketToken = ticketToken;
        return this;
    }

    public PhoneTokenRegisterParams a() {
        return new PhoneTokenRegisterParams(phone, ticketToken);
    }
}
