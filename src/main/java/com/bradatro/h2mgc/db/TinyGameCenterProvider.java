/*
 * Exposes the game and home tables of GameCenterDbHelper through a ContentProvider. Each query,
 * insert, delete or update maps its URI to a table through the UriMatcher codes and forwards the
 * remaining arguments to the matching SQLiteDatabase call. Unmatched URIs throw
 * IllegalArgumentException, and getType throws for every URI.
 */
package com.bradatro.h2mgc.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TinyGameCenterProvider extends ContentProvider {
    private static final UriMatcher uriMatcher;
    private GameCenterDbHelper dbHelper;

    static {
        // URIs that match neither path return NO_MATCH, which falls to the default branch of each
        // switch.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Code 0 means game and code 1 means home. Every switch below relies on this numbering.
        uriMatcher.addURI("com.h5litegame.h2mgc.db", "game", 0);
        uriMatcher.addURI("com.h5litegame.h2mgc.db", "home", 1);
    }

    @Override
    public boolean onCreate() {
        // Only the shared helper is fetched here. The database file opens on the first
        // getReadableDatabase or getWritableDatabase call.
        dbHelper = GameCenterDbHelper.getInstance(getContext());
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // An unmatched URI throws IllegalArgumentException. Projection, selection, selection
        // args and sort order pass straight to SQLite.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String tableName;
        switch (uriMatcher.match(uri)) {
            case 0:
                tableName = "game";
                break;
            case 1:
                tableName = "home";
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        // No grouping or having clause is applied. The caller owns the returned cursor and must
        // close it.
        return db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        throw new UnsupportedOperationException();
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        // The writable database is opened before the URI is checked, so an unknown URI still opens
        // it.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id;
        switch (uriMatcher.match(uri)) {
            case 0:
                id = db.insert("game", null, contentValues);
                // The new row id is appended. A failed insert, such as a repeated game_id, returns
                // -1, so the URI ends in -1.
                return Uri.parse("content://game/" + id);
            case 1:
                id = db.insert("home", null, contentValues);
                return Uri.parse("content://home/" + id);
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName;
        switch (uriMatcher.match(uri)) {
            case 0:
                tableName = "game";
                break;
            case 1:
                tableName = "home";
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        // Returns the number of rows removed. A null selection deletes every row in the table.
        return db.delete(tableName, selection, selectionArgs);
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName;
        switch (uriMatcher.match(uri)) {
            case 0:
                tableName = "game";
                break;
            case 1:
                tableName = "home";
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        // Returns the number of rows changed. A null selection applies the values to every row.
        return db.update(tableName, contentValues, selection, selectionArgs);
    }
}
