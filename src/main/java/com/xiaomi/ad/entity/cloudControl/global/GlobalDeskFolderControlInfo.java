/*
 * Carries the desktop-folder ad settings nested in a cloud-control reply: a raw list of configs, a
 * close-ad flag, a query type and a refresh value. Its getters return the fields unchanged,
 * possibly null, and GlobalCloudControlAdResponse supplies defaults for the null cases.
 */
package com.xiaomi.ad.entity.cloudControl.global;

import com.google.gson.annotations.Expose;
import com.xiaomi.ad.entity.contract.GsonEntityBase;
import com.xiaomi.ad.entity.util.GsonUtils;

import java.util.List;

public class GlobalDeskFolderControlInfo extends GsonEntityBase {
    private static final double GSON_CONTENT_VERSION = 1.0d;
    private static final String TAG = "GlobalDeskFolderControlInfo";
    @Expose
    private List configs;
    @Expose
    private boolean isCloseAd;
    @Expose
    private String queryType;
    @Expose
    private String refresh;

    public static final GlobalDeskFolderControlInfo deserialize(String jsonString) {
        return GsonUtils.fromJsonString(GlobalDeskFolderControlInfo.class, jsonString, TAG);
    }

    public List getConfigs() {
        return this.configs;
    }

    public String getQueryType() {
        return this.queryType;
    }

    public String getRefresh() {
        return this.refresh;
    }

    protected String getTag() {
        return TAG;
    }

    public boolean isCloseAd() {
        return this.isCloseAd;
    }
}
