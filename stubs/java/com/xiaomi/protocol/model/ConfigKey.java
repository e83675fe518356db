package com.xiaomi.protocol.model;

/**
 * Stub of the push protocol's online-config keys.
 */
public enum ConfigKey {
    StatDataSwitch(1);

    private final int value;

    ConfigKey(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
