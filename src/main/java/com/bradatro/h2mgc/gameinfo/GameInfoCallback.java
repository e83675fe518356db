package com.bradatro.h2mgc.gameinfo;

import com.xiaomi.accountsdk.c.t;

public interface GameInfoCallback {

    void onGameInfo(t info);
}
