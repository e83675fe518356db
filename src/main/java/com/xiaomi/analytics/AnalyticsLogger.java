/*
 * Turns EventProperties into EventPayload objects and passes them to the inherited log methods. An
 * AdEvent gets a TYPE_AD payload, and any other properties get the default event type.
 */
package com.xiaomi.analytics;

import android.text.TextUtils;

/**
 * 记录事件的日志记录器
 * 
 * 
 */
public class AnalyticsLogger extends Logger {

	// 避免构造
    AnalyticsLogger(String key) {
        // AppUtils.getLogger finds this constructor through getDeclaredConstructor(String.class),
        // so its single String parameter must stay.
        super(key);
	}

    /**
     * A null prop is ignored without any error.
     */
    public final void logEvent(EventProperties prop) {
        if (prop != null) {
            if (prop instanceof AdEvent) {
                log(EventPayload.forType(EventType.TYPE_AD).setContent(prop.getContent()).setExtra(prop.getExtra()));
            } else {
                log(new EventPayload().setContent(prop.getContent()).setExtra(prop.getExtra()));
            }
        }
    }

    /**
     * Does nothing when prop is null or name is null or empty. Otherwise it uses the same AdEvent
     * routing as the unnamed overload.
     */
    public final void logEvent(String name, EventProperties prop) {
        if (prop != null && !TextUtils.isEmpty(name)) {
            if (prop instanceof AdEvent) {
                log(name, EventPayload.forType(EventType.TYPE_AD).setContent(prop.getContent()).setExtra(prop.getExtra()));
            } else {
                log(name, new EventPayload().setContent(prop.getContent()).setExtra(prop.getExtra()));
            }
        }
    }
}
