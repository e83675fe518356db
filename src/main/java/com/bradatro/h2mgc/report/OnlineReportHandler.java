/*
 * Runs on the timer's handler thread and works on OnlineReportTimer's shared lock, activeCount,
 * sessionId and handler: a tick message starts an online-stat task and reschedules itself, and a
 * stop message cancels pending ticks.
 */
package com.bradatro.h2mgc.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belsanex.common.AsyncTaskUtils;
import com.bradatro.h2mgc.task.OnlineStatTask;

final class OnlineReportHandler extends Handler {

    private OnlineReportTimer timer;

    OnlineReportHandler(OnlineReportTimer onlineReportTimer, Looper looper) {
        super(looper);
        this.timer = onlineReportTimer;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // 2048 reports the online state and repeats every 30 seconds, 2049 stops the reports once nothing is active
        if (message.what == 2048) {
            synchronized (this.timer.lock) {
                if (this.timer.activeCount > 0) {
                    // The task starts only while something is active, but the tick below is
                    // rescheduled either way.
                    AsyncTaskUtils.executeOnPool(new OnlineStatTask(this.timer.sessionId), new Void[0]);
                }
            }
            if (this.timer.handler.hasMessages(2048)) {
                // Removing first keeps at most one pending tick queued.
                this.timer.handler.removeMessages(2048);
            }
            this.timer.handler.sendEmptyMessageDelayed(2048, 30000);
        } else if (message.what == 2049) {
            synchronized (this.timer.lock) {
                // The count is checked again because onEnter may have run during the delay before
                // this stop message.
                if (this.timer.activeCount == 0 && this.timer.handler.hasMessages(2048)) {
                    this.timer.handler.removeMessages(2048);
                }
            }
        }
    }
}
