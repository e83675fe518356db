package com.bradatro.h2mgc.account.xiaomi;

import com.bradatro.h2mgc.data.OpenGameInfo;

/**
 * Keeps the visitor token and the game to open across a sign-in that leaves the app (WeChat
 * authorization answers to a new WXEntryActivity).
 */
public final class AccountStore {
    private static final AccountStore INSTANCE = new AccountStore();
    private String serviceToken;
    private OpenGameInfo gameInfo;

    private AccountStore() {
    }

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    public synchronized void setServiceToken(String serviceToken) {
        this.serviceToken = serviceToken;
    }

    public synchronized String getServiceToken() {
        return serviceToken;
    }

    public synchronized void setOpenGameInfo(OpenGameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public synchronized OpenGameInfo getGameInfo() {
        return gameInfo;
    }
}
