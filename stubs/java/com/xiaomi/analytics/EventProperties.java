package com.xiaomi.analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stub of the analytics SDK's event properties: the event's content (its name and parameters)
 * and extra, each a JSON object.
 */
public class EventProperties {

    private final JSONObject content = new JSONObject();
    private final JSONObject extra = new JSONObject();

    public EventProperties() {
    }

    public EventProperties put(String key, Object value) {
        try {
            content.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventProperties putExtra(String key, String value) {
        try {
            extra.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventProperties setEventName(String name) {
        return put("_event_name_", name);
    }

    public JSONObject getContent() {
        return content;
    }

    public JSONObject getExtra() {
        return extra;
    }
}
