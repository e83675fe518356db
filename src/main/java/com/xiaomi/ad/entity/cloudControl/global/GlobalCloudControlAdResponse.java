/*
 * Wraps a cloud-control reply made of a numeric code and the nested global_desktopfolder settings,
 * which are parsed into GlobalDeskFolderControlInfo. Callers check isSuccessful first, then read
 * the configs, query type, refresh mode and close flag. Each of these forwards to the nested
 * object and falls back to a class constant when that object, or the value it holds, is null.
 */
package com.xiaomi.ad.entity.cloudControl.global;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.xiaomi.ad.entity.contract.GsonEntityBase;
import com.xiaomi.ad.entity.util.GsonUtils;
import com.xiaomi.ad.internal.common.util.MLog;

import java.util.ArrayList;
import java.util.List;

public class GlobalCloudControlAdResponse extends GsonEntityBase {
    /**
     * Empty static list that getConfigs returns when no configs arrived; one instance serves every
     * response.
     */
    private static final List CONFIGS = new ArrayList();
    private static final double GSON_CONTENT_VERSION = 1.0d;
    private static final boolean IS_CLOSEAD = true;
    private static final String QUERY_TYPE = "GetAdWithOpenFolder";
    private static final String REFRESH = "slide";
    private static int RESULT_OK = 0;
    private static final String TAG = "GlobalCloudControlAdResponse";
    @Expose
    @SerializedName("global_desktopfolder")
    private GlobalDeskFolderControlInfo appStoreDesktopfolder;
    @Expose
    private int code = -1;

    public static final GlobalCloudControlAdResponse deserialize(String jsonString) {
        return GsonUtils.fromJsonString(GlobalCloudControlAdResponse.class, jsonString, TAG);
    }

    public GlobalDeskFolderControlInfo getAppStoreDesktopfolder() {
        return this.appStoreDesktopfolder;
    }

    public int getCode() {
        return this.code;
    }

    public List getConfigs() {
        return (this.appStoreDesktopfolder == null || this.appStoreDesktopfolder.getConfigs() == null) ? CONFIGS : this.appStoreDesktopfolder.getConfigs();
    }

    public String getQueryType() {
        // Example: with no folder object, or with its queryType null, this yields
        // "GetAdWithOpenFolder". getRefresh falls back to "slide" the same way.
        return (this.appStoreDesktopfolder == null || this.appStoreDesktopfolder.getQueryType() == null) ? QUERY_TYPE : this.appStoreDesktopfolder.getQueryType();
    }

    public String getRefresh() {
        return (this.appStoreDesktopfolder == null || this.appStoreDesktopfolder.getRefresh() == null) ? REFRESH : this.appStoreDesktopfolder.getRefresh();
    }

    protected String getTag() {
        return TAG;
    }

    public boolean isCloseAd() {
        if (this.appStoreDesktopfolder != null) {
            return this.appStoreDesktopfolder.isCloseAd();
        }
        // Without folder settings, ads are treated as closed.
        MLog.e(TAG, "appStoreDesktopfolder=" + this.appStoreDesktopfolder);
        return true;
    }

    public final boolean isSuccessful() {
        return this.code == RESULT_OK;
    }
}
