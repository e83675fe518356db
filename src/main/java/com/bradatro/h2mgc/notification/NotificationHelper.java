/*
 * Shows and cancels a download-progress notification built from a custom layout, for the tasks in
 * this package. All calls go through one lazily created NotificationManager; the first call to
 * either public method also registers the notification channel that the builder names on Android O
 * and later. Callers get a distinct ID from nextNotificationId, call showProgressNotification
 * again with the same ID to update the notification in place, and call cancelNotification with
 * that ID to remove it.
 */
package com.bradatro.h2mgc.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import com.belsanex.common.AppEnv;
import com.bradatro.h2mgc.util.DeviceInfo;
import com.h5litegame.h2mgc.R;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationHelper {

    /**
     * Starts at 666, so the first ID handed out is 667; incrementAndGet gives each caller in the
     * process a different ID, even across threads.
     */
    private static final AtomicInteger notificationIdCounter = new AtomicInteger(666);

    public static int nextNotificationId() {
        return notificationIdCounter.incrementAndGet();
    }

    /**
     * Volatile so that the double-checked lock in ensureManager publishes a fully set manager to
     * other threads.
     */
    private static volatile NotificationManager notificationManager = null;

    public static void cancelNotification(int notId) {
        ensureManager();
        notificationManager.cancel(notId);
    }

    public static void showProgressNotification(int notId, String name,
                                                String net_speed, float fraction, PendingIntent contentIntent) {
        try {
            ensureManager();

            // Clamps the fraction to 0..1 so the bar never leaves its 0..100 range, for example
            // 1.3 becomes 1.
            if (fraction < 0) {
                fraction = 0;
            } else if (fraction > 1f) {
                fraction = 1f;
            }
            RemoteViews remoteViews = new RemoteViews(AppEnv.getContext().getPackageName(),
                    R.layout.notification_progress_layout);
            remoteViews.setTextViewText(R.id.name, name);
            remoteViews.setTextViewText(R.id.speed, net_speed);

            // A fraction of 0.456 gives 45.6: the bar is set to 45, while the unrounded float is
            // passed to the text format string.
            float progress = fraction * 100;
            remoteViews.setProgressBar(R.id.download_progress, 100, ((int) progress), false);
            remoteViews.setTextViewText(R.id.progress_text, AppEnv.getContext().getString(R.string.has_download_process, progress));

            Notification.Builder mBuilder;
            // The channel ID must match the one registered in createChannel, or the notification
            // is not shown on Android O and later.
            if (DeviceInfo.sdkInt >= Build.VERSION_CODES.O) {
                mBuilder = new Notification.Builder(AppEnv.getContext(), "normal_notification_id");
            } else {
                //noinspection deprecation
                mBuilder = new Notification.Builder(AppEnv.getContext());
            }
            mBuilder.setTicker(name);
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setSmallIcon(R.drawable.mini_game);
            mBuilder.setAutoCancel(true);
            mBuilder.setContent(remoteViews);
            mBuilder.setContentIntent(contentIntent);
            Notification n = mBuilder.build();
            // Plain assignment replaces every flag the builder set, so only the ongoing flag
            // remains and the notification stays until cancelNotification removes it.
            n.flags = Notification.FLAG_ONGOING_EVENT;

            notificationManager.notify(notId, n);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void createChannel(NotificationManager manager) {
        if (manager == null) {
            return;
        }

        if (DeviceInfo.sdkInt < Build.VERSION_CODES.O) {
            return;
        }

        String id = "normal_notification_id";
        // Creates the channel only once; later calls find it and leave its settings alone.
        if (manager.getNotificationChannel(id) == null) {
            NotificationChannel channel = new NotificationChannel(id, "", NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(true);
            channel.setLightColor(Color.BLUE);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Builds the manager and its channel once, under the class lock, so concurrent first calls
     * cannot register the channel twice.
     */
    private static void ensureManager() {
        if (notificationManager == null) {
            synchronized (NotificationHelper.class) {
                if (notificationManager == null) {
                    notificationManager = (NotificationManager) AppEnv.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    createChannel(notificationManager);
                }
            }
        }
    }
}
