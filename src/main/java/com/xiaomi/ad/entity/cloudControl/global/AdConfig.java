/*
 * Holds one ad configuration entry (a count, a close-ad flag and a tag id). The deserialize method
 * builds it from JSON by passing the class and TAG to GsonUtils, and plain getters and setters
 * read or change each value afterwards.
 */
package com.xiaomi.ad.entity.cloudControl.global;

import com.google.gson.annotations.Expose;
import com.xiaomi.ad.entity.contract.GsonEntityBase;
import com.xiaomi.ad.entity.util.GsonUtils;

public class AdConfig extends GsonEntityBase {
    private static final String TAG = "AdConfig";
    @Expose
    private int count;
    @Expose
    private boolean isCloseAd;
    @Expose
    private String tagId;

    /**
     * The TAG passed here is the same one getTag reports, so parsing and the rest of the entity
     * share one label.
     */
    public static final AdConfig deserialize(String jsonString) {
        return GsonUtils.fromJsonString(AdConfig.class, jsonString, TAG);
    }

    public int getCount() {
        return this.count;
    }

    protected String getTag() {
        return TAG;
    }

    public String getTagId() {
        return this.tagId;
    }

    public boolean isCloseAd() {
        return this.isCloseAd;
    }

    public void setCloseAd(boolean closeAd) {
        this.isCloseAd = closeAd;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
