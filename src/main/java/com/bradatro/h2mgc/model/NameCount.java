package com.bradatro.h2mgc.model;

/**
 * Both fields are public and may be changed or set to null after construction.
 */
public final class NameCount {
    public String name;

    public int count;

    public NameCount(String name, int count) {
        this.name = name;
        this.count = count;
    }

}
