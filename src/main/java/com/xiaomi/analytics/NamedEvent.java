/*
 * Creates event properties carrying a required event name and an optional default parameter.
 */
package com.xiaomi.analytics;

import android.text.TextUtils;

import junit.framework.Assert;

/**
 * 用于记录有名事件
 *
 *
 */
public final class NamedEvent extends EventProperties {
    private String eventName;

    public NamedEvent(String eventName) {
        this(eventName, null);
    }

    public NamedEvent(String eventName, String defaultParam) {
        // Throws junit's AssertionFailedError when eventName is null or empty.
        Assert.assertEquals("event name should not be null.",true, !TextUtils.isEmpty(eventName));
        this.eventName = eventName;
        setEventName(this.eventName);
        // Only a non-empty defaultParam is stored, under _event_default_param_.
        if (defaultParam != null && !TextUtils.isEmpty(defaultParam)) {
            put("_event_default_param_", defaultParam);
        }
    }
    

}
