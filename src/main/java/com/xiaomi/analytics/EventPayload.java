/*
 * Holds one event's type, content JSON, extra JSON and creation time, and serializes them with
 * caller-supplied ids into a single JSON string. The setters ignore null and return this, which
 * lets AnalyticsLogger chain forType, setContent and setExtra.
 */
package com.xiaomi.analytics;

import org.json.JSONObject;

final class EventPayload {
    private EventType type = EventType.TYPE_EVENT;
    private JSONObject content = new JSONObject();
    private JSONObject extra = new JSONObject();
    /**
     * Captured when the payload is built, so a later toJson still reports build time.
     */
    private long timestamp = System.currentTimeMillis();

    public EventPayload() {
    }

    /**
     * A null type keeps the default TYPE_EVENT.
     */
    private EventPayload(EventType type) {
        if (type != null) {
            this.type = type;
        }
    }

    public static EventPayload forType(EventType type) {
        return new EventPayload(type);
    }

    final EventPayload setExtra(JSONObject extra) {
        if (extra != null) {
            // The given object is stored, not copied, so later changes to it appear in toJson.
            this.extra = extra;
        }
        return this;
    }

    public final String toJson(String appId, String configKey, String sessionId) {
        JSONObject object = new JSONObject();
        try {
            object.put("v", 1);
            object.put("appId", appId);
            object.put("sessionId", sessionId);
            object.put("configKey", configKey);
            // content and extra are embedded as JSON strings, not nested objects, for example
            // "content":"{\"a\":1}".
            object.put("content", this.content.toString());
            object.put("eventTime", this.timestamp);
            object.put("logType", this.type.getValue());
            object.put("extra", this.extra.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    final EventPayload setContent(JSONObject content) {
        if (content != null) {
            this.content = content;
        }
        return this;
    }
}
