package com.bradatro.h2mgc.db;

/**
 * Column lists for queries on the provider's cache tables.
 */
public final class CacheProjection {
    /** The game table: data, encry, stamp_time. */
    public static final String[] GAME_COLUMNS = {"data", "encry", "stamp_time"};
    /** The home table: data, encry. */
    public static final String[] HOME_COLUMNS = {"data", "encry"};

    private CacheProjection() {
    }
}
