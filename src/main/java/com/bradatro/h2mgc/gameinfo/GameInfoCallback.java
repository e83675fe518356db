/*
 * Receives loaded game info. GameInfoLoader may call it twice for one load: once with stale cached
 * info, then with the final result, which can be null.
 */
package com.bradatro.h2mgc.gameinfo;

import com.xiaomi.accountsdk.model.GameInfo;

public interface GameInfoCallback {

    void onGameInfo(GameInfo info);
}
