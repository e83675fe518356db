/*
 * Stand-in for the app market's API (a host app, not rebuilt). No market app runs
 * here, so opening a market link always fails and the caller falls back to the landing page.
 */
package com.market.sdk;

public class MarketApi {
    /** Opens the market link; false: not handled. */
    public boolean openMarketLink(String marketLink) {
        return false;
    }
}
