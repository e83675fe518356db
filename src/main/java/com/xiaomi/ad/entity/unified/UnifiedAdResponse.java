package com.xiaomi.ad.entity.unified;

import com.xiaomi.ad.entity.contract.AdResponseEntityBase;
import com.xiaomi.ad.entity.util.GsonUtils;

public class UnifiedAdResponse extends AdResponseEntityBase {
    private static final String TAG = "UnifiedAdResponse";
    private static final double GSON_CONTENT_VERSION = 1.0;

    /**
     * The cast assumes GsonUtils returns an instance of the class passed as its first argument.
     */
    public static final UnifiedAdResponse deserialize(String serializedString) {
        return (UnifiedAdResponse) GsonUtils.fromJsonString(UnifiedAdResponse.class,
            serializedString, TAG);
    }

    @Override
    protected String getTag() {
        return TAG;
    }
}
