package com.belsanex.common.stat;

/** Counts an event of a category; the same as {@link StatUtils#onEvent}. */
public final class StatLogger {
    private StatLogger() {
    }

    public static void log(String category, String event) {
        StatUtils.onEvent(category, event);
    }
}
