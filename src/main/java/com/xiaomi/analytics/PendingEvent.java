/*
 * Groups a name, category, action and payload into one package-private holder whose fields the
 * constructor sets.
 */
package com.xiaomi.analytics;

final class PendingEvent {
    String category;
    String action;
    EventPayload payload;
    String name;

    public PendingEvent(String name, String category, String action,
            EventPayload payload) {
        this.category = category;
        this.action = action;
        this.payload = payload;
        this.name = name;
    }
}
