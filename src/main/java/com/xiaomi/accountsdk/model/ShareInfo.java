package com.xiaomi.accountsdk.model;

import org.json.JSONObject;

/**
 * Share info sent by a page's share call: title, description, target URL and image (an http(s)
 * URL or a local path). Missing keys give empty strings.
 */
public class ShareInfo {
    private final String title;
    private final String summary;
    private final String targetUrl;
    private final String imageUrl;

    public ShareInfo(JSONObject json) {
        title = json.optString("title");
        summary = json.optString("summary");
        targetUrl = json.optString("targetUrl");
        imageUrl = json.optString("imageUrl");
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
