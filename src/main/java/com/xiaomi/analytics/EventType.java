/*
 * Gives each log type a fixed integer, TYPE_EVENT 0 and TYPE_AD 1, which EventPayload writes as
 * logType.
 */
package com.xiaomi.analytics;

public enum EventType {
    TYPE_EVENT(0), TYPE_AD(1);

    private int value = 0;

    private EventType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
