/* Stand-in for the app market's SDK entry (obfuscated name; a host app, not rebuilt): hands out the market API. */
package com.market.sdk;

import android.content.Context;

public class y {
    private static y instance;

    public static synchronized y a(Context context) {
        if (instance == null) {
            instance = new y();
        }
        return instance;
    }

    public g b() {
        return new g();
    }
}
