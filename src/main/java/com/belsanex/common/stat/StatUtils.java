package com.belsanex.common.stat;

import com.belsanex.common.log.Logger;

/** Event counter. There is no statistics server: the event goes to the log under the tag "Stat". */
public final class StatUtils {
    private StatUtils() {
    }

    public static void onEvent(String category, String event) {
        Logger.info("Stat", category + ":" + event);
    }
}
