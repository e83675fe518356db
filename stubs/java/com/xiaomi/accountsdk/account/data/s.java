package com.xiaomi.accountsdk.account.data;

/** Stand-in builder of r (phone user query). */
public class s {
    private String phone;
    private String ticket;
    private String deviceId;

    public s a(String phone, String ticket) {
        this.phone = phone;
        this.ticket = ticket;
        return this;
    }

    public s a(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public r a() {
        return new r(phone, ticket, deviceId);
    }
}
