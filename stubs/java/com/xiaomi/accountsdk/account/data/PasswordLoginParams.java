package com.xiaomi.accountsdk.account.data;

/** Stand-in for the password login request: user, password, service id, captcha code and its token, device id. */
public class PasswordLoginParams {
    public final String user;
    public final String password;
    public final String sid;
    public final String captCode;
    public final String captIck;
    public final String deviceId;

    PasswordLoginParams(Builder b) {
        user = b.user;
        password = b.password;
        sid = b.sid;
        captCode = b.captCode;
        captIck = b.captIck;
        deviceId = b.deviceId;
    }

    public static class Builder {
        String user;
        String password;
        String sid;
        String captCode;
        String captIck;
        String deviceId;

        public Builder userId(String user) {
            this.user = user;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public Builder serviceId(String sid) {
            this.sid = sid;
            return this;
        }

        public Builder captchaCode(String captCode) {
            this.captCode = captCode;
            return this;
        }

        public Builder captchaIck(String captIck) {
            this.captIck = captIck;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public PasswordLoginParams build() {
            return new PasswordLoginParams(this);
        }
    }
}
