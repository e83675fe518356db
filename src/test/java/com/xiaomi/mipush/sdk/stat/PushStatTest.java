/*
 * Robolectric tests for PushStatManager's SQLite message store. Records are written by jobs on
 * JobManager's thread, so drain waits for that thread before the test opens the database read-only
 * to check rows. The first test stores three messages and then trims by size with a lowered
 * MessageConfig.MAX_DB_SIZE. The second counts rows with a MessageQueryJob.
 */
package com.xiaomi.mipush.sdk.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.mipush.sdk.stat.message.MessageConfig;
import com.xiaomi.mipush.sdk.stat.message.MessageQueryJob;
import com.xiaomi.mipush.sdk.stat.message.db.JobManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushStatTest {

  private final Context context = RuntimeEnvironment.getApplication();

  /** Waits until the job thread has run what was queued, and what that queued in turn. */
  private void drain() throws InterruptedException {
    // Six rounds allow for jobs that queue further jobs. If a latch is not counted down within 10
    // seconds, the test fails instead of hanging.
    for (int i = 0; i < 6; i++) {
      CountDownLatch done = new CountDownLatch(1);
      JobManager.getInstance(context).execute(done::countDown);
      assertTrue(done.await(10, TimeUnit.SECONDS));
    }
  }

  private static List<String> contents(String dbPath) {
    List<String> rows = new ArrayList<>();
    SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
    // Ordering by _id puts the oldest remaining row at index 0.
    try (Cursor c = db.rawQuery("SELECT content FROM messages ORDER BY _id", null)) {
      while (c.moveToNext()) rows.add(c.getString(0));
    } finally {
      db.close();
    }
    return rows;
  }

  @Test
  public void recordedMessagesAreStoredCountedAndTrimmed() throws Exception {
    PushStatManager stat = PushStatManager.getInstance(context);
    for (int i = 1; i <= 3; i++) {
      stat.recordMessage("{\"type\":1,\"n\":" + i + "}");
    }
    drain();
    String dbPath = stat.getDbPath();
    assertEquals(3, contents(dbPath).size());

    // The static limit is saved here and restored in finally, so later tests see the original
    // value even if this one fails.
    long maxSize = MessageConfig.MAX_DB_SIZE;
    // 60% over the limit: 1.2 * 0.6 * 3 rows = 2 oldest rows go, and the trim notice is stored
    MessageConfig.MAX_DB_SIZE = new File(dbPath).length() * 5 / 8;
    try {
      // The job runs on the test thread. The trim notice it writes is stored through the job
      // thread, hence the drain that follows.
      new DbSizeControlJob(stat).run();
      drain();
    } finally {
      MessageConfig.MAX_DB_SIZE = maxSize;
    }
    List<String> rows = contents(dbPath);
    assertEquals(2, rows.size());
    // Of n=1..3 only the newest row survives, followed by the notice row.
    assertEquals("{\"type\":1,\"n\":3}", rows.get(0));
    assertTrue(rows.get(1).startsWith("begin delete 2"));
    // A check_time above zero in push_stat_sp shows the size check recorded when it ran.
    assertTrue(context.getSharedPreferences("push_stat_sp", 0).getLong("check_time", 0) > 0);
  }

  @Test
  public void messageQueryCountsOnlyTheSelectedRows() throws Exception {
    PushStatManager stat = PushStatManager.getInstance(context);
    stat.recordMessage("{\"type\":7}");
    stat.recordMessage("{\"type\":7}");
    stat.recordMessage("{\"type\":8}");
    // This selects count(*) where type = "7", so the result counts the two type 7 rows and leaves
    // out the type 8 row.
    MessageQueryJob countJob = new MessageQueryJob(stat.getDbPath(), Collections.singletonList("count(*)"),
        "type = ?", new String[] {"7"}, null, null, null, 0, null);
    // The job is queued after the three recordMessage writes; drain waits for it before getResult
    // is read.
    JobManager.getInstance(context).execute(countJob);
    drain();
    assertEquals(2L, countJob.getResult());
  }
}
