/*
 * Stand-in for the ad SDK's Gson helper (no registry serves the SDK): maps the @Expose fields of an
 * entity from JSON text; null for null or unreadable text, logged under the caller's tag.
 */
package com.xiaomi.ad.entity.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xiaomi.ad.internal.common.util.MLog;

public final class GsonUtils {
    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private GsonUtils() {
    }

    public static <T> T fromJsonString(Class<T> type, String json, String tag) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            MLog.e(tag, "fromJsonString failed: " + e);
            return null;
        }
    }
}
