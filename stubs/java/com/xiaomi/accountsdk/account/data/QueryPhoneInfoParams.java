package com.xiaomi.accountsdk.account.data;

/** Stand-in for the phone user query: the phone, the SMS code sent to it and the device id. */
public class QueryPhoneInfoParams {
    public final String phone;
    public final String ticket;
    public final String deviceId;

    QueryPhoneInfoParams(String phone, String ticket, String deviceId) {
        this.phone = phone;
        this.ticket = ticket;
        this.deviceId = deviceId;
    }

    public static class Builder {
        private String phone;
        private String ticket;
        private String deviceId;

        public Builder phoneTicket(String phone, String ticket) {
            this.phone = phone;
            this.ticket = ticket;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public QueryPhoneInfoParams build() {
            return new QueryPhoneInfoParams(phone, ticket, deviceId);
        }
    }
}
