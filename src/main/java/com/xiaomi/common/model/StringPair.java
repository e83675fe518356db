/*
 * Holds two unmodifiable String values. EMPTY is a shared pair of empty strings.
 */
package com.xiaomi.common.model;

/**
 * 只读pair,都为String类型的值
 */
public final class StringPair {
    public final String first;
    public final String second;
    public static StringPair EMPTY = new StringPair("", "");

    /**
     * Null values are accepted and stored as given.
     */
    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }


}
