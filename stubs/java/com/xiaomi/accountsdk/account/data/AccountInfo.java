package com.xiaomi.accountsdk.account.data;

/**
 * Stand-in for the sign-in service's answer to a login: the user, its pass token, the service id
 * asked for and e, the service token for that id (empty when the login asked for none).
 */
public class AccountInfo {
    public final String userId;
    public final String passToken;
    public final String sid;
    public final String e;

    public AccountInfo(String userId, String passToken, String sid, String serviceToken) {
        this.userId = userId;
        this.passToken = passToken;
        this.sid = sid;
        this.e = serviceToken == null ? "" : serviceToken;
    }

    public String getPassToken() {
        return passToken;
    }

    public static class Builder {
        private final b builder = new b();

        public Builder userId(String userId) {
            builder.a(userId);
            return this;
        }

        public Builder passToken(String passToken) {
            builder.c(passToken);
            return this;
        }

        public AccountInfo build() {
            return builder.a();
        }
    }
}
