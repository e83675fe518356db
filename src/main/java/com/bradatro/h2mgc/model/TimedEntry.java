/*
 * Record of a timestamp, a count and a label, all public and mutable.
 */
package com.bradatro.h2mgc.model;

public final class TimedEntry {
    public int count;

    public long timestamp;

    public String label;

    public TimedEntry(long timestamp, int count, String label) {
        this.count = count;
        this.timestamp = timestamp;
        this.label = label;
    }

}
