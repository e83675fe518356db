package com.xiaomi.mipush.sdk.stat.message;

import android.content.Context;

import com.xiaomi.mipush.sdk.stat.message.db.DbHelper;
import com.xiaomi.mipush.sdk.stat.message.db.JobManager;

import java.lang.ref.WeakReference;
import java.util.Collections;

/**
 * Stub of the push SDK's database check: counts the stored messages, then hands the count to a
 * MessageSizeControlJob, which deletes that many of the oldest rows when the file is too large.
 */
public class MessageDbCheckJob implements Runnable {

    private final String dbPath;
    private final WeakReference<Context> contextRef;

    public MessageDbCheckJob(String dbPath, WeakReference<Context> contextRef) {
        this.dbPath = dbPath;
        this.contextRef = contextRef;
    }

    @Override
    public void run() {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        MessageQueryJob countJob = new MessageQueryJob(dbPath, Collections.singletonList("count(*)"),
                null, null, null, null, null, 0, null);
        countJob.setNext(new MessageSizeControlJob(dbPath,
                "_id IN (SELECT _id FROM " + DbHelper.TABLE + " ORDER BY _id LIMIT ?)",
                new String[] {"0"}, "MessageSizeControlJob"));
        JobManager.getInstance(context).execute(countJob);
    }
}
