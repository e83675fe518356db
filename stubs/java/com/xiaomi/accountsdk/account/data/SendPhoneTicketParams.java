package com.xiaomi.accountsdk.account.data;

/**
 * Stand-in for the "send an SMS code" request: a typed phone (with device id) or an activated
 * phone, the service id, and a captcha code with its token when the service asked for one.
 */
public class SendPhoneTicketParams {
    public final String phone;
    public final ActivatorPhoneInfo activatorPhoneInfo;
    public final String deviceId;
    public final String serviceId;
    public final String captIck;
    public final String captCode;

    SendPhoneTicketParams(Builder b) {
        phone = b.phone;
        activatorPhoneInfo = b.activatorPhoneInfo;
        deviceId = b.deviceId;
        serviceId = b.serviceId;
        captIck = b.captIck;
        captCode = b.captCode;
    }

    public static class Builder {
        String phone;
        ActivatorPhoneInfo activatorPhoneInfo;
        String deviceId;
        String serviceId;
        String captIck;
        String captCode;

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder activatorPhone(ActivatorPhoneInfo info) {
            this.activatorPhoneInfo = info;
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

        public Builder captcha(String captIck, String captCode) {
            this.captIck = captIck;
            this.captCode = captCode;
            return this;
        }

        public SendPhoneTicketParams build() {
            return new SendPhoneTicketParams(this);
        }
    }
}
