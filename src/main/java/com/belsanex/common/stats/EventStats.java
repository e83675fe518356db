package com.belsanex.common.stats;

import com.belsanex.common.stat.StatUtils;

/** Event counter; the same as {@link StatUtils#onEvent}. */
public final class EventStats {
    private EventStats() {
    }

    public static void onEvent(String category, String event) {
        StatUtils.onEvent(category, event);
    }
}
