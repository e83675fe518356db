/*
 * Builds a string map for one awake event and delivers it to the dispatcher's listener according
 * to the dispatcher's current awake type, then reports it. The map holds the package name under
 * awake_info, the event code as a decimal string under event_type, and the description.
 */
package com.xiaomi.push.service.awake;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.common.util.logger.Logger;
import com.xiaomi.push.service.awake.dispatch.AwakeDispatcher;
import com.xiaomi.push.service.awake.dispatch.EventListener;

import java.util.HashMap;

final class AwakeTask implements Runnable {

    private Context context;
    private String packageName;
    private int eventType;
    private String description;

    AwakeTask(Context context, String packageName, int eventType, String description) {
        this.context = context;
        this.packageName = packageName;
        this.eventType = eventType;
        this.description = description;
    }

    @Override
    public final void run() {
        // A missing context or an empty package name drops the event with no callback and no
        // report.
        if (null == context || TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            HashMap map = new HashMap();
            map.put("awake_info", packageName);
            map.put("event_type", String.valueOf(eventType));
            map.put("description", description);
            int awakeType = AwakeDispatcher.getInstance(context).getAwakeType();
            // Type 1 calls onAwake only, 2 calls onWake only, 3 calls onAwake and then onWake by
            // falling through, and any other value skips both.
            switch (awakeType) {
                case 1:
                    AwakeHelper.notifyAwakeListener(context, map);
                    break;
                case 3:
                    AwakeHelper.notifyAwakeListener(context, map);
                    // falls through
                case 2:
                    AwakeHelper.notifyWakeListener(context, map);
                    break;
                default:
                    break;
            }
            // The report is sent for every event that passes the guard, whatever the awake type,
            // so an event with type 0 still reaches onReport.
            EventListener eventListener = AwakeDispatcher.getInstance(context).getListener();
            if (null != eventListener) {
                eventListener.onReport(context, map);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
