package com.bradatro.h2mgc.userinfo;

import com.xiaomi.accountsdk.balance.c;

public interface UserInfoCallback {
    /**
     * Called on the main thread. userInfo is null when the fetch or the parse failed.
     */
    void onUserInfo(c userInfo);
}
