package com.xiaomi.accountsdk.account.data;

/**
 * Stand-in for the phone ticket login request: a phone with the ticket token its user query gave,
 * or an activated phone with its SMS code; device id and service id.
 */
public class PhoneTicketLoginParams {
    public final String phone;
    public final String ticketToken;
    public final ActivatorPhoneInfo activatorPhoneInfo;
    public final String ticket;
    public final String deviceId;
    public final String serviceId;

    PhoneTicketLoginParams(o b) {
        phone = b.phone;
        ticketToken = b.ticketToken;
        activatorPhoneInfo = b.activatorPhoneInfo;
        ticket = b.ticket;
        deviceId = b.deviceId;
        serviceId = b.serviceId;
    }
}
