/*
 * A Gson-mapped settings block for a desktop folder, read through plain getters.
 * CNCloudControlAdResponse forwards its settings accessors to this block when the block is
 * present.
 */
package com.xiaomi.ad.entity.cloudControl.cn;

import com.google.gson.annotations.Expose;
import com.xiaomi.ad.entity.contract.GsonEntityBase;
import com.xiaomi.ad.entity.util.GsonUtils;

public class CNDeskFolderControlInfo extends GsonEntityBase {
    private static final String TAG = "CNDeskFolderControlInfo";

    private static final double GSON_CONTENT_VERSION = 1.0d;

    /**
     * Fields missing from the JSON keep the Java defaults of null, 0 and false, so the response's
     * fallback values apply only when the whole block is absent.
     */
    @Expose
    private String queryType;

    @Expose
    private long xOutProtectionInMillis;

    @Expose
    private boolean isCloseAd;
    
    @Expose
    private boolean isOpenXout;

    public static final CNDeskFolderControlInfo deserialize(final String jsonString) {
        return GsonUtils.fromJsonString(CNDeskFolderControlInfo.class, jsonString, TAG);
    }

    public String getQueryType() {
        return queryType;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    public long getXOutProtectionInMillis() {
        return xOutProtectionInMillis;
    }

    public boolean isCloseAd() {
        return isCloseAd;
    }

    public boolean isOpenXout() {
        return isOpenXout;
    }
}
