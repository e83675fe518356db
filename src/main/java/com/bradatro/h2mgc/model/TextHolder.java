/*
 * Wraps a single string, set once in the constructor.
 */
package com.bradatro.h2mgc.model;

public final class TextHolder {

    private String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
