package com.xiaomi.common.utils.misc;

import com.xiaomi.mipush.sdk.stat.message.db.DbHelper;

/**
 * Stub of the push SDK's database helper factory: one helper per database file.
 */
public final class DbHelperFactory {

    private DbHelperFactory() {
    }

    public static DbHelper createDbHelper(String dbPath) {
        return new DbHelper(dbPath);
    }
}
