/* Stand-in for the app market's SDK entry (a host app, not rebuilt): hands out the market API. */
package com.market.sdk;

import android.content.Context;

public class MarketManager {
    private static MarketManager instance;

    public static synchronized MarketManager getInstance(Context context) {
        if (instance == null) {
            instance = new MarketManager();
        }
        return instance;
    }

    public MarketApi getMarketApi() {
        return new MarketApi();
    }
}
