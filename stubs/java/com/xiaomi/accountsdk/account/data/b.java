package com.xiaomi.accountsdk.account.data;

/** Stand-in builder of AccountInfo: a(userId), b(sid), c(passToken), a() builds. */
public class b {
    private String userId;
    private String sid;
    private String passToken;

    public b a(String userId) {
        this.userId = userId;
        return this;
    }

    public b b(String sid) {
        this.sid = sid;
        return this;
    }

    public b c(String passToken) {
        this.passToken = passToken;
        return this;
    }

    public AccountInfo a() {
        return new AccountInfo(userId, passToken, sid, null);
    }
}
