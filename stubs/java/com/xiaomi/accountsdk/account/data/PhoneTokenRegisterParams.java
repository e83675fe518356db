package com.xiaomi.accountsdk.account.data;

/** Stand-in for the phone registration request: the phone and the ticket token its user query gave. */
public class PhoneTokenRegisterParams {
    public final String phone;
    public final String ticketToken;

    PhoneTokenRegisterParams(String phone, String ticketToken) {
        this.phone = phone;
        this.ticketToken = ticketToken;
    }

    public static class Builder {
        private String phone;
        private String ticketToken;

        public Builder phoneTicketToken(String phone, String ticketToken) {
            this.phone = phone;
            this.ticketToken = ticketToken;
            return this;
        }

        public PhoneTokenRegisterParams build() {
            return new PhoneTokenRegisterParams(phone, ticketToken);
        }
    }
}
