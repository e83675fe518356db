/*
 * Content URI for the home table, matched as code 1 by TinyGameCenterProvider.
 */
package com.bradatro.h2mgc.db;

import android.net.Uri;

public final class HomeUri {
    public static final Uri HOME_URI = Uri.parse("content://com.h5litegame.h2mgc.db/home");
}
