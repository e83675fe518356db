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

    PhoneTicketLoginParams(Builder b) {
        phone = b.phone;
        ticketToken = b.ticketToken;
        activatorPhoneInfo = b.activatorPhoneInfo;
        ticket = b.ticket;
        deviceId = b.deviceId;
        serviceId = b.serviceId;
    }

    public static class Builder {
        String phone;
        String ticketToken;
        ActivatorPhoneInfo activatorPhoneInfo;
        String ticket;
        String deviceId;
        String serviceId;

        public Builder phoneTicketToken(String phone, String ticketToken) {
            this.phone = phone;
            this.ticketToken = ticketToken;
            return this;
        }

        public Builder activatorPhoneTicket(ActivatorPhoneInfo info, String ticket) {
            this.activatorPhoneInfo = info;
            this.ticket = ticket;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder serviceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public PhoneTicketLoginParams build() {
            return new PhoneTicketLoginParams(this);
        }
    }
}
