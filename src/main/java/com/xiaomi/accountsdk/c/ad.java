package com.xiaomi.accountsdk.c;

import org.json.JSONObject;

/**
 * Share info sent by a page's share call: a() title, b() description, c() target URL, d() image
 * (an http(s) URL or a local path). Missing keys give empty strings.
 */
public class ad {
    private final String title;
    private final String summary;
    private final String targetUrl;
    private final String imageUrl;

    public ad(JSONObject json) {
        title = json.optString("title");
        summary = json.optString("summary");
        targetUrl = json.optString("targetUrl");
        imageUrl = json.optString("imageUrl");
    }

    public String a() {
        return title;
    }

    public String b() {
        return summary;
    }

    public String c() {
        return targetUrl;
    }

    public String d() {
        return imageUrl;
    }
}
