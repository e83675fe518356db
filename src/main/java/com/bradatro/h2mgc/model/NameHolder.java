package com.bradatro.h2mgc.model;

/**
 * The name is public and may be reassigned or null after construction.
 */
public final class NameHolder {

    public String name;

    public NameHolder(String name) {
        this.name = name;
    }

}
