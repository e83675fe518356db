/*
 * Checks two background execution paths under Robolectric. AsyncTaskUtils' main and backup pools
 * run Square tasks on a thread other than the test thread. Their results reach onPostExecute only
 * after the main looper is idled. BackgroundExecutor runs queued tasks in submission order on a
 * thread named ty_bk_task and posts each result to the main looper. Waits are bounded to ten
 * seconds, so a stuck executor fails the test instead of hanging it.
 */
package com.belsanex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The app's two ways of running work off the main thread, as the app sets them up at start. */
@RunWith(RobolectricTestRunner.class)
public class ExecutorsTest {

    /** Typed like the app's own tasks, which take the pool's Object parameters. */
    static final class Square extends AsyncTask<Object, Void, Object> {
        String thread;
        Object delivered;

        @Override
        protected Object doInBackground(Object... params) {
            thread = Thread.currentThread().getName();
            // Squares the first argument, so 7 gives 49 and 3 gives 9; a non-Integer argument
            // would throw ClassCastException.
            return (Integer) params[0] * (Integer) params[0];
        }

        @Override
        protected void onPostExecute(Object result) {
            delivered = result;
        }
    }

    @Test
    public void poolTasksRunOffTheMainThreadAndDeliverOnIt() throws Exception {
        Square first = new Square();
        Square second = new Square();
        AsyncTaskUtils.executeOnPool(first, 7);
        AsyncTaskUtils.executeOnBackupPool(second, 3);

        // get waits only for doInBackground, so delivered is still null here; it is checked after
        // the main looper is idled.
        assertEquals(49, first.get(10, TimeUnit.SECONDS));
        assertEquals(9, second.get(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(49, first.delivered);
        assertEquals(9, second.delivered);
        // Comparing thread names shows the work ran off the test's own thread.
        assertNotEquals(Thread.currentThread().getName(), first.thread);
    }

    @Test
    public void backgroundTasksRunInOrderAndResultsArriveOnTheMainThread() throws Exception {
        List<Object> results = new ArrayList<>();
        List<String> order = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            int n = i;
            BackgroundExecutor.getInstance();
            BackgroundExecutor.execute(new BackgroundTask() {
                @Override
                public Object compute() {
                    order.add(Thread.currentThread().getName() + n);
                    return "r" + n;
                }
            }, ret -> {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                results.add(ret);
            });
        }
        CountDownLatch drained = new CountDownLatch(1);
        // Posted after the three tasks. Once this latch opens, all three have run on the
        // executor's ty_bk_task thread, so the order list is complete.
        BackgroundExecutor.post(drained::countDown);
        assertTrue(drained.await(10, TimeUnit.SECONDS));
        // Each entry is the thread name plus the task index, so this checks both the thread and
        // the run order.
        assertEquals(List.of("ty_bk_task0", "ty_bk_task1", "ty_bk_task2"), order);

        // The result callbacks were posted to the main looper, so results stays empty until it is
        // idled here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("r0", "r1", "r2"), results);
    }
}
