/*
 * Turns a JSON string into a UnifiedAdResponse through GsonUtils, passing the same log tag that
 * getTag reports to the base class.
 */
package com.xiaomi.ad.entity.unified;

import com.xiaomi.ad.entity.contract.AdResponseEntityBase;
import com.xiaomi.ad.entity.util.GsonUtils;

public class UnifiedAdResponse extends AdResponseEntityBase {
    private static final String TAG = "UnifiedAdResponse";
    private static final double GSON_CONTENT_VERSION = 1.0;

    public static final UnifiedAdResponse deserialize(String serializedString) {
        return GsonUtils.fromJsonString(UnifiedAdResponse.class,
            serializedString, TAG);
    }

    @Override
    protected String getTag() {
        return TAG;
    }
}
