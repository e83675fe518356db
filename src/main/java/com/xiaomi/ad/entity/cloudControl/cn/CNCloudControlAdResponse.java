/*
 * A Gson-mapped response to a cloud control request, holding a result code and an optional desktop
 * folder control block. Each accessor forwards to the block when it is present. When the block is
 * absent, the accessor falls back to a fixed default.
 */
package com.xiaomi.ad.entity.cloudControl.cn;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.xiaomi.ad.entity.contract.GsonEntityBase;
import com.xiaomi.ad.entity.util.GsonUtils;

public class CNCloudControlAdResponse extends GsonEntityBase {
    private static final String TAG = "CNCloudControlAdResponse";

    private static int RESULT_OK = 0;
    private static final String QUERY_TYPE = "GetAdWithPageTurn";
    private static final double GSON_CONTENT_VERSION = 1.0;
    private static final boolean IS_CLOSEAD = true;
    private static final boolean IS_OPEN_XOUT = false;

    @Expose
    @SerializedName("app_store_desktopfolder")
    private CNDeskFolderControlInfo appStoreDesktopfolder;

    @Expose
    private int code = -1;

    public static final CNCloudControlAdResponse deserialize(final String jsonString) {
        return GsonUtils.fromJsonString(CNCloudControlAdResponse.class, jsonString, TAG);
    }

    public CNDeskFolderControlInfo getAppStoreDesktopfolder() {
        return appStoreDesktopfolder;
    }

    public int getCode() {
        return code;
    }

    public String getQueryType() {
        return appStoreDesktopfolder != null ? appStoreDesktopfolder.getQueryType() : QUERY_TYPE;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    public long getXOutProtectionInMillis() {
        // Returns -1 when the block is missing. A present block returns its own value, which is 0
        // if the JSON omitted it.
        return appStoreDesktopfolder != null ? appStoreDesktopfolder.getXOutProtectionInMillis() : -1;
    }

    public boolean isCloseAd() {
        // A missing block reports true, but a block without isCloseAd reports false.
        return appStoreDesktopfolder != null ? appStoreDesktopfolder.isCloseAd() : IS_CLOSEAD;
    }

    public boolean isOpenXout() {
        return appStoreDesktopfolder != null ? appStoreDesktopfolder.isOpenXout() : IS_OPEN_XOUT;
    }

    public final boolean isSuccessful() {
        return code == RESULT_OK;
    }

}
