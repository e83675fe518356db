package com.xiaomi.push.service;

/**
 * Stub of the push service's stat filter: no message type is filtered out.
 */
public final class StatFilter {

    private StatFilter() {
    }

    public static boolean accept(int messageType) {
        return true;
    }
}
