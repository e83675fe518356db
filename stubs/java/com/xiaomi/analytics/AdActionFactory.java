package com.xiaomi.analytics;

/**
 * Stand-in for the analytics SDK's ad-event factory.
 */
public final class AdActionFactory {

    private AdActionFactory() {
    }

    public static AdAction newAdAction(String action) {
        return new AdAction(AppUtils.newAdEvent(action));
    }
}
