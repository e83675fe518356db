/*
 * Receives the parsed user balance info, or null when the fetch failed.
 */
package com.bradatro.h2mgc.userinfo;

import com.xiaomi.accountsdk.balance.BalanceInfo;

public interface UserInfoCallback {
    void onUserInfo(BalanceInfo userInfo);
}
