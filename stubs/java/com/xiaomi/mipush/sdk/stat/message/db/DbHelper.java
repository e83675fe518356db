package com.xiaomi.mipush.sdk.stat.message.db;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Stub of the push SDK's stat database helper: opens (and creates) the message table in one
 * database file.
 */
public class DbHelper {

    public static final String TABLE = "messages";

    private final String dbPath;
    private SQLiteDatabase db;

    public DbHelper(String dbPath) {
        this.dbPath = dbPath;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (db == null || !db.isOpen()) {
            File dir = new File(dbPath).getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " type INTEGER, content TEXT, time INTEGER)");
        }
        return db;
    }

    public SQLiteDatabase getReadableDatabase() {
        return getWritableDatabase();
    }

    public synchronized void close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    public String getDbPath() {
        return dbPath;
    }

    public String getTableName() {
        return TABLE;
    }
}
