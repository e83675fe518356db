/*
 * Holds a caller's package name parsed from JSON by deserialize, which passes this class's TAG to
 * GsonUtils. No setter exists, so the value is read-only after parsing.
 */
package com.xiaomi.ad.entity.common;

import com.google.gson.annotations.Expose;
import com.xiaomi.ad.entity.contract.GsonEntityBase;
import com.xiaomi.ad.entity.util.GsonUtils;

public class Parameter extends GsonEntityBase {
    private static final double GSON_CONTENT_VERSION = 1.0d;
    private static final String TAG = "Parameter";
    @Expose
    private String callPackageName;

    public static final Parameter deserialize(String jsonString) {
        return GsonUtils.fromJsonString(Parameter.class, jsonString, TAG);
    }

    public String getCallPackageName() {
        return this.callPackageName;
    }

    protected String getTag() {
        return TAG;
    }
}
