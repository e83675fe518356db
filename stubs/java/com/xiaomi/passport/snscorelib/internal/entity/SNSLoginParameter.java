package com.xiaomi.passport.snscorelib.internal.entity;

/** Stand-in for the passport SDK's WeChat sign-in request: the WeChat authorization code, app id, WeChat user and service id. */
public class SNSLoginParameter {
    public final String code;
    public final String appid;
    public final String openId;
    public final String sid;

    SNSLoginParameter(Builder builder) {
        code = builder.code;
        appid = builder.appid;
        openId = builder.openId;
        sid = builder.sid;
    }

    public static class Builder {
        private String code;
        private String appid;
        private String openId;
        private String sid;

        public Builder code(String code) {
            this.code = code;
            return this;
        }

        public Builder appid(String appid) {
            this.appid = appid;
            return this;
        }

        public Builder openId(String openId) {
            this.openId = openId;
            return this;
        }

        public Builder sid(String sid) {
            this.sid = sid;
            return this;
        }

        public SNSLoginParameter build() {
            return new SNSLoginParameter(this);
        }
    }
}
