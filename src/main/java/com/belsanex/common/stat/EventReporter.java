package com.belsanex.common.stat;

/** Counts an event of a category; the same as {@link StatUtils#onEvent}. */
public final class EventReporter {
    private EventReporter() {
    }

    public static void report(String category, String event) {
        StatUtils.onEvent(category, event);
    }
}
