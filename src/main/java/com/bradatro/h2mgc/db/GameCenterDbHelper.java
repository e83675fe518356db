/*
 * Opens the app's SQLite database of game and home records as one process-wide helper. On first
 * open it creates a game table keyed uniquely by game_id and a home table. When the stored schema
 * version differs in either direction, it drops all user tables and views and rebuilds the schema
 * through onCreate, so any stored data is lost.
 */
package com.bradatro.h2mgc.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belsanex.common.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public class GameCenterDbHelper extends SQLiteOpenHelper {
    /**
     * Shared by every caller of getInstance, including TinyGameCenterProvider.
     */
    private static GameCenterDbHelper instance;

    private GameCenterDbHelper(Context context) {
        // Version 2. Opening a file created under any other version runs onUpgrade or onDowngrade.
        super(context,"tinygamecenter.db",null,2);
    }

    /**
     * The first caller's context builds the helper. Later calls get the same object, whatever
     * context they pass.
     */
    public static GameCenterDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (GameCenterDbHelper.class) {
                if (instance == null) {
                    instance = new GameCenterDbHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            StringBuilder builder = new StringBuilder(1024);
            builder.delete(0, builder.length());
            builder.append("CREATE TABLE ").append("game").append("(");
            builder.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
            builder.append("game_id").append(" TEXT,");
            builder.append("data").append(" BLOB,");
            builder.append("encry").append(" TEXT,");
            builder.append("stamp_time").append(" INTEGER");
            // UNIQUE on game_id allows one row per game. A second insert with an existing game_id
            // fails instead of adding a row.
            builder.append(", UNIQUE(").append("game_id").append("));");
            db.execSQL(builder.toString());

            builder.delete(0, builder.length());
            // The home table has no unique column, so every insert adds a new row.
            db.execSQL(builder.append("CREATE TABLE ").append("home").append("(").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append("data").append(" BLOB,").append("encry").append(" TEXT").append(");").toString());
        } catch (Throwable e) {
            // Creation errors are only printed. A failed statement leaves its table missing, and
            // the open still succeeds.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropAllTables(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropAllTables(db);
    }

    // Drops every user table and view, then recreates the schema.
    private void dropAllTables(SQLiteDatabase db) {
        try {
            // sqlite_sequence and android_metadata are left out because SQLite and Android
            // maintain them internally.
            Cursor cursor = db.query("sqlite_master", new String[]{"name"}, "type=? and tbl_name<>\'sqlite_sequence\'  and tbl_name<>\'android_metadata\'", new String[]{"table"}, null, null, null);
            if (cursor.moveToFirst()) {
                // All DROP statements are collected before any runs, so the cursor never reads
                // sqlite_master while it is changing.
                ArrayList list = new ArrayList(cursor.getCount());
                do {
                    list.add("DROP TABLE IF EXISTS " + cursor.getString(0) + ";");
                } while (cursor.moveToNext());
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    String s = (String) iterator.next();
                    db.execSQL(s);
                }
            }
            cursor.close();
            // Views are dropped in a second pass after the tables.
            cursor = db.query("sqlite_master", new String[]{"name"}, "type=?", new String[]{"view"}, null, null, null);
            if (cursor.moveToFirst()) {
                ArrayList list = new ArrayList(cursor.getCount());
                do {
                    list.add("DROP VIEW IF EXISTS " + cursor.getString(0) + ";");
                } while (cursor.moveToNext());
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    String s = (String) iterator.next();
                    db.execSQL(s);
                }
            }
            cursor.close();
        } catch (Throwable throwable) {
            // Errors are logged and not rethrown, so onCreate still runs afterwards.
            Logger.error(throwable);
        }

        // Rebuilds both tables. If a table survived a failed drop, its CREATE fails and is
        // swallowed inside onCreate.
        this.onCreate(db);
    }
}
