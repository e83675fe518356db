/*
 * Keeps one process-wide flag, read and written through the single instance that getInstance
 * returns, so every caller sees the same value.
 */
package com.bradatro.h2mgc.util;

/**
 * Process-wide session state: whether the home page is open.
 */
public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    /**
     * Starts false until setHomeShown(true) runs; volatile, so a write on one thread is seen by
     * reads on others.
     */
    private volatile boolean homeShown;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public boolean isHomeShown() {
        return homeShown;
    }

    public void setHomeShown(boolean shown) {
        homeShown = shown;
    }
}
