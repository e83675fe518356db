/*
 * Content URI for the game table, matched as code 0 by TinyGameCenterProvider.
 */
package com.bradatro.h2mgc.db;

import android.net.Uri;

public final class GameUri {
    public static final Uri GAME_URI = Uri.parse("content://com.h5litegame.h2mgc.db/game");
}
