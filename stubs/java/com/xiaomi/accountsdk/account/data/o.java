package com.xiaomi.accountsdk.account.data;

/** Stand-in builder of PhoneTicketLoginParams. */
public class o {
    String phone;
    String ticketToken;
    ActivatorPhoneInfo activatorPhoneInfo;
    String ticket;
    String deviceId;
    String serviceId;

    public o a(String phone, String ticketToken) {
        this.phone = phone;
        this.ticketToken = ticketToken;
        return this;
    }

    public o a(ActivatorPhoneInfo info, String ticket) {
        this.activatorPhoneInfo = info;
        this.ticket = ticket;
        return this;
    }

    public o a(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public o b(String serviceId) {
        this.serviceId = serviceId;
        return this;
    }

    public PhoneTicketLoginParams a() {
        return new PhoneTicketLoginParams(this);
    }
}
