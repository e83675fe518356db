/*
 * Runs awake events off the calling thread and forwards them to whatever listener is registered on
 * the shared dispatcher instance; both notify methods do nothing when no listener is set.
 */
package com.xiaomi.push.service.awake;

import android.content.Context;

import com.xiaomi.common.util.task.TaskExecutor;
import com.xiaomi.push.service.awake.dispatch.AwakeDispatcher;
import com.xiaomi.push.service.awake.dispatch.EventListener;

import java.util.HashMap;

public final class AwakeHelper {

    public static void scheduleAwake(Context context, String packageName, int code, String description) {
        // The task is queued rather than run inline, so the callbacks happen later, and any
        // exception inside the task is logged there rather than thrown to the caller.
        TaskExecutor.getInstance(context).execute(new AwakeTask(context, packageName, code, description));
    }

    /**
     * 回调开发者[被唤醒]
     */
    static void notifyAwakeListener(Context context, HashMap map) {
        EventListener eventListener = AwakeDispatcher.getInstance(context).getListener();
        if (null != eventListener) {
            eventListener.onAwake(context, map);
        }
    }

    /**
     * 回调开发者[发起唤醒]
     */
    static void notifyWakeListener(Context context, HashMap map) {
        EventListener eventListener = AwakeDispatcher.getInstance(context).getListener();
        if (null != eventListener) {
            eventListener.onWake(context, map);
        }
    }
}
