/*
 * Holds ad display fields as public mutable data. Its static helpers turn org.json trees into
 * plain Java collections: objects become HashMaps, arrays become ArrayLists and JSONObject.NULL
 * becomes null, at every nesting depth. firstValues flattens a map of lists to each key's first
 * element.
 */
package com.xiaomi.accountsdk.auth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonEntity {
    public String title;
    public String appName;
    public String packageName;

    public String description;
    public String imageUrl;

    public String iconUrl;
    public String trackUrl;
    public String clickUrl;
    public String actionUrl;

    public String source;

    public AccountCredentials adInfo;
    public JsonEntity parent;

    /**
     * This recurses together with jsonToMap. Strings, numbers and booleans pass through unchanged.
     */
    private static Object unwrapJson(Object value) {
        if (value instanceof JSONObject) {
            JSONObject jobjValue = (JSONObject) value;
            return jsonToMap(jobjValue);
        } else if (value instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) value;
            int length = jsonArray.length();
            List<Object> items = new ArrayList<Object>();
            for (int i = 0; i < length; i++) {
                items.add(unwrapJson(jsonArray.opt(i)));
            }

            return items;
        } else if (value == JSONObject.NULL) {
            return null;
        } else {
            return value;
        }
    }

    /**
     * Entries with a null key, a null list or an empty list are skipped, and a null src gives an
     * empty map rather than null. Example: {a=[1,2], b=[]} gives {a=1}. Each value is assumed to
     * be a List; any other type throws ClassCastException.
     */
    public static Map firstValues(Map src) {
        Map<String, Object> map = new HashMap<String, Object>();

        if (src != null) {
            Set<Map.Entry<String, List<Object>>> entrySet = src.entrySet();
            for (final Map.Entry<String, List<Object>> entry : entrySet) {
                final String key = entry.getKey();
                final List<Object> value = entry.getValue();
                if (key != null && value != null && value.size() > 0) {
                    map.put(key, value.get(0));
                }
            }
        }

        return map;
    }

    public static Map jsonToMap(JSONObject json) {
        // A null json yields null, unlike firstValues, which yields an empty map.
        if (json == null) {
            return null;
        }
        Map map = new HashMap<String, String>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object valueObj = json.opt(key);
            valueObj = unwrapJson(valueObj);
            map.put(key, valueObj);
        }
        return map;
    }
}
