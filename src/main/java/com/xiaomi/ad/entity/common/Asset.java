/*
 * Describes one ad material asset: its URL, digest, material type, and a pass-back string read
 * from the JSON key "ex". deserialize parses it through GsonUtils with this class's TAG.
 */
package com.xiaomi.ad.entity.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.xiaomi.ad.entity.contract.GsonEntityBase;
import com.xiaomi.ad.entity.util.GsonUtils;

public class Asset extends GsonEntityBase {
    private static final double GSON_CONTENT_VERSION = 1.0d;
    private static final String TAG = "Asset";
    @SerializedName("ex")
    @Expose
    private String adPassBack;
    @Expose
    private String digest;
    @Expose
    private String materialType;
    @Expose
    private String url;

    /**
     * Private, so code outside this class gets instances from deserialize rather than by direct
     * construction.
     */
    private Asset() {
    }

    public static final Asset deserialize(String jsonString) {
        return GsonUtils.fromJsonString(Asset.class, jsonString, TAG);
    }

    public String getAdPassBack() {
        return this.adPassBack;
    }

    public String getDigest() {
        return this.digest;
    }

    public String getMaterialType() {
        return this.materialType;
    }

    protected String getTag() {
        return TAG;
    }

    public String getUrl() {
        return this.url;
    }

    public void setAdPassBack(String adPassBack) {
    }
}
