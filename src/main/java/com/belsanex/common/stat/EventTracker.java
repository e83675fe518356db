package com.belsanex.common.stat;

/** Counts an event of a page; the same as {@link StatUtils#onEvent}. */
public final class EventTracker {
    private EventTracker() {
    }

    public static void report(String event, String pageId) {
        StatUtils.onEvent(pageId, event);
    }
}
