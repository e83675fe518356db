/* Stand-in for the ad SDK's jump settings entity (no registry serves the SDK), read through Gson. */
package com.xiaomi.ad.entity.common;

import com.google.gson.annotations.Expose;
import com.xiaomi.ad.entity.contract.GsonEntityBase;

public class JumpControl extends GsonEntityBase {
    @Expose
    private int autoLaunch;
    @Expose
    private String callee;
    @Expose
    private int mode;

    public int getAutoLaunch() {
        return autoLaunch;
    }

    public String getCallee() {
        return callee;
    }

    public int getMode() {
        return mode;
    }

    @Override
    protected String getTag() {
        return "JumpControl";
    }
}
