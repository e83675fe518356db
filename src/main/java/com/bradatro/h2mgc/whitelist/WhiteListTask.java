/*
 * Loads the URL whitelist for web content into UrlWhitelist: in cache mode it reads saved JSON
 * from preferences, and in network mode it downloads it and saves any non-empty response. The
 * JSON's "list" array becomes the URL set, and each "referlist" object adds an origin-to-url refer
 * entry.
 */
package com.bradatro.h2mgc.whitelist;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.belsanex.common.AsyncTaskUtils;
import com.belsanex.common.cache.ErrorCode;
import com.belsanex.common.cache.HttpRequest;
import com.bradatro.h2mgc.util.AppUtils;
import com.bradatro.h2mgc.webkit.UrlWhitelist;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WhiteListTask extends AsyncTask {
    private boolean fromCache = false;

    public WhiteListTask(boolean fromCache) {
        this.fromCache = fromCache;
    }

    private Void loadWhiteList() {
        String json = "";
        if (this.fromCache) {
            // Cache mode makes no network request itself.
            json = AppUtils.getPrefs().getString("tinygame_v2_html_url_white_list", "");
            if (TextUtils.isEmpty(json)) {
                // Nothing cached yet, fetch the list from the server
                AsyncTaskUtils.executeOnPool(new WhiteListTask(false), new Void[0]);
            }
        } else {
            HttpRequest httpRequest = new HttpRequest("https://app.gamecenter.example/contentapi/page/json/data/8371");
            httpRequest.setUseCache(true);
            if (httpRequest.execute() == ErrorCode.OK) {
                json = httpRequest.getResponse();
            } else {
                // A non-OK result saves nothing, so any copy stored by an earlier run stays in
                // preferences.
                json = null;
            }
            if (!TextUtils.isEmpty(json)) {
                AppUtils.savePreference("tinygame_v2_html_url_white_list", json);
            }
        }
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            JSONArray list = root.optJSONArray("list");
            // A missing or empty "list" stops here, so "referlist" is then ignored as well.
            if (list == null || list.length() == 0) {
                return null;
            }
            ArrayList urls = new ArrayList(list.length());
            for (int i = 0; i < list.length(); i++) {
                urls.add(list.optString(i));
            }
            UrlWhitelist.getInstance().setUrls(urls);
            list = root.optJSONArray("referlist");
            if (list == null || list.length() == 0) {
                return null;
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject refer = list.optJSONObject(i);
                if (refer != null) {
                    // A missing origin or url field comes through as an empty string from
                    // optString.
                    UrlWhitelist.getInstance().addRefer(refer.optString("origin"), refer.optString("url"));
                }
            }
            return null;
        } catch (Throwable th) {
            // Parse errors are printed, and whatever was applied to UrlWhitelist before the
            // failure stays.
            th.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadWhiteList();
    }
}
