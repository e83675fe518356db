/*
 * Callbacks the developer registers on the dispatcher; each receives the event's string map.
 */
package com.xiaomi.push.service.awake.dispatch;

import android.content.Context;

import java.util.HashMap;

public interface EventListener {
    void onAwake(Context context, HashMap map);
    void onWake(Context context, HashMap map);
    void onReport(Context context, HashMap map);
}
