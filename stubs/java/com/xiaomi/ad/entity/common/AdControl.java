/* Stand-in for the ad SDK's ad time window entity (no registry serves the SDK), read through Gson. */
package com.xiaomi.ad.entity.common;

import com.google.gson.annotations.Expose;
import com.xiaomi.ad.entity.contract.GsonEntityBase;

public class AdControl extends GsonEntityBase {
    @Expose
    private long startTimeInMills;
    @Expose
    private long endTimeInMills;

    public long getStartTimeInMills() {
        return startTimeInMills;
    }

    public long getEndTimeInMills() {
        return endTimeInMills;
    }

    @Override
    protected String getTag() {
        return "AdControl";
    }
}
