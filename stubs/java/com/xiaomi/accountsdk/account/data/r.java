package com.xiaomi.accountsdk.account.data;

/** Stand-in for the phone user query: the phone, the SMS code sent to it and the device id. */
public class r {
    public final String phone;
    public final String ticket;
    public final String deviceId;

    r(String phone, String ticket, String deviceId) {
        this.phone = phone;
        this.ticket = ticket;
        this.deviceId = deviceId;
    }
}
