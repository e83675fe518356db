/*
 * Process-wide singleton that counts active screens and drives periodic online reports through
 * OnlineReportHandler on its own HandlerThread. onEnter and onExit are meant to be paired, and the
 * count, handler and session id are shared with the handler, which reads them under lock.
 */
package com.bradatro.h2mgc.report;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.belsanex.common.cache.PreferenceStore;

import java.util.UUID;

public class OnlineReportTimer {

    private static volatile OnlineReportTimer sInstance = null;

    /**
     * Guards activeCount, firstReport and lastReportTime against the handler thread.
     */
    final Object lock = new Object();
    int activeCount = 0;
    Handler handler;
    String sessionId;

    private HandlerThread handlerThread;
    private boolean firstReport = true;
    private long lastReportTime;

    private OnlineReportTimer() {
        try {
            // One random id for the whole life of the instance, sent with every report.
            this.sessionId = UUID.randomUUID().toString();
            this.handlerThread = new HandlerThread("tiny_online_report");
            if (!(this.handlerThread == null)) {
                this.handlerThread.start();
                this.handler = new OnlineReportHandler(this, this.handlerThread.getLooper());
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static OnlineReportTimer getInstance() {
        if (sInstance == null) {
            synchronized (OnlineReportTimer.class) {
                if (sInstance == null) {
                    sInstance = new OnlineReportTimer();
                }
            }
        }
        return sInstance;
    }

    public final void onEnter() {
        synchronized (this.lock) {
            this.activeCount++;
            // Reports are only sent for a logged-in user
            if (!TextUtils.isEmpty(PreferenceStore.getInstance().getValue("tg_service_token"))) {
                if (this.firstReport) {
                    this.firstReport = false;
                    this.handler.sendEmptyMessage(2048);
                    this.lastReportTime = System.currentTimeMillis();
                } else if (1 == this.activeCount && !this.handler.hasMessages(2048) && Math.abs(System.currentTimeMillis() - this.lastReportTime) >= 30000) {
                    this.handler.sendEmptyMessage(2048);
                }
            }
        }
    }

    public final void onExit() {
        synchronized (this.lock) {
            this.activeCount--;
            if (this.activeCount <= 0) {
                // The stop message waits 10 seconds, so a quick re-entry keeps the ticks running.
                this.handler.sendEmptyMessageDelayed(2049, 10000);
            }
        }
    }

    public final void pause() {
        // Only pending ticks are removed, without taking the lock, and resume is what starts them
        // again.
        if (this.handler.hasMessages(2048)) {
            this.handler.removeMessages(2048);
        }
    }

    public final void resume() {
        synchronized (this.lock) {
            if (this.activeCount > 0) {
                this.handler.sendEmptyMessage(2048);
                this.lastReportTime = System.currentTimeMillis();
            }
        }
    }
}
