/*
 * Holds two strings and converts them to and from a single comma-joined text.
 */
package com.xiaomi.accountsdk.auth;

import android.text.TextUtils;

public class StringPair {
    public final String first;
    private String second;

    private StringPair(String a, String b) {
        this.first = a;
        this.second = b;
    }

    /**
     * Returns null for empty text or for text that does not split into exactly two non-empty
     * parts. Example: "a,b" gives (a, b), while "a,b,c" gives null. "a," also gives null because
     * split drops the trailing empty part.
     */
    public static StringPair parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        String[] pair = text.split(",");
        if (pair.length == 2
                && !TextUtils.isEmpty(pair[0])
                && !TextUtils.isEmpty(pair[1])) {
            return new StringPair(pair[0], pair[1]);
        }
        return null;
    }

    /**
     * Unlike parse, this accepts null or comma-containing values, so parse(encode()) does not
     * always return an equal pair.
     */
    public static StringPair of(String a, String b) {
        return new StringPair(a, b);
    }

    public String encode() {
        return first + "," + second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StringPair that = (StringPair) o;

        if (first != null ? !first.equals(that.first)
                : that.first != null) return false;
        if (second != null ? !second.equals(that.second)
                : that.second != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = first != null ? first.hashCode() : 0;
        result = 31 * result + (second != null ? second.hashCode() : 0);
        return result;
    }
}
