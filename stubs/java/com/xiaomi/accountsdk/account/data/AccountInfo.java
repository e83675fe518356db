package com.xiaomi.accountsdk.account.data;

/**
 * Stand-in for the sign-in service's answer to a login: the user, its pass token, the service id
 * asked for and the service token for that id (empty when the login asked for none).
 */
public class AccountInfo {
    public final String userId;
    public final String passToken;
    public final String sid;
    public final String serviceToken;

    public AccountInfo(String userId, String passToken, String sid, String serviceToken) {
        this.userId = userId;
        this.passToken = passToken;
        this.sid = sid;
        this.serviceToken = serviceToken == null ? "" : serviceToken;
    }

    public String getPassToken() {
        return passToken;
    }

    public static class Builder {
        private String userId;
        private String sid;
        private String passToken;

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder serviceId(String sid) {
            this.sid = sid;
            return this;
        }

        public Builder passToken(String passToken) {
            this.passToken = passToken;
            return this;
        }

        public AccountInfo build() {
            return new AccountInfo(userId, passToken, sid, null);
        }
    }
}
