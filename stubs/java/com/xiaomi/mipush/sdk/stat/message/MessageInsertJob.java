package com.xiaomi.mipush.sdk.stat.message;

import android.content.ContentValues;
import android.content.Context;

import com.xiaomi.mipush.sdk.stat.message.db.DbInsertJob;
import com.xiaomi.protocol.model.StatMessage;

/**
 * Stub of the push SDK's job that stores one stat message as a row (type, content, time).
 */
public class MessageInsertJob extends DbInsertJob {

    private MessageInsertJob(String dbPath, ContentValues values) {
        super(dbPath, values);
    }

    public static MessageInsertJob create(Context context, String dbPath, StatMessage message) {
        ContentValues values = new ContentValues();
        values.put("type", message.messageType);
        values.put("content", message.content);
        values.put("time", message.time);
        return new MessageInsertJob(dbPath, values);
    }
}
