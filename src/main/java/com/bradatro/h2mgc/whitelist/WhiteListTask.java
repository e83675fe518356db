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

/**
 * With fromCache true it parses the stored list. With false it fetches the list from the server
 * and stores it.
 */
public final class WhiteListTask extends AsyncTask {
    private boolean fromCache = false;

    public WhiteListTask(boolean z) {
        this.fromCache = z;
    }

    private Void loadWhiteList() {
        String str = "";
        if (this.fromCache) {
            str = AppUtils.getPrefs().getString("tinygame_v2_html_url_white_list", "");
            // This run still returns without applying anything. The queued task applies the list
            // once it arrives.
            if (TextUtils.isEmpty(str)) {
                // Nothing cached yet, fetch the list from the server
                AsyncTaskUtils.executeOnPool(new WhiteListTask(false), new Void[0]);
            }
        } else {
            HttpRequest httpRequest = new HttpRequest("https://app.gamecenter.example/contentapi/page/json/data/8371");
            httpRequest.setUseCache(true);
            if (httpRequest.execute() == ErrorCode.OK) {
                str = httpRequest.getResponse();
            } else {
                str = null;
            }
            // Only a non-empty response overwrites the stored copy, so a failed fetch keeps the
            // previous list.
            if (!TextUtils.isEmpty(str)) {
                AppUtils.savePreference("tinygame_v2_html_url_white_list", str);
            }
        }
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            JSONArray optJSONArray = jSONObject.optJSONArray("list");
            // A missing or empty "list" leaves the whitelist untouched and also skips "referlist".
            if (optJSONArray == null || optJSONArray.length() == 0) {
                return null;
            }
            ArrayList arrayList = new ArrayList(optJSONArray.length());
            for (int i = 0; i < optJSONArray.length(); i++) {
                arrayList.add(optJSONArray.optString(i));
            }
            // URLs are applied before "referlist" is parsed, so a missing referlist still leaves
            // the new URLs in place.
            UrlWhitelist.getInstance().setUrls(arrayList);
            optJSONArray = jSONObject.optJSONArray("referlist");
            if (optJSONArray == null || optJSONArray.length() == 0) {
                return null;
            }
            for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                JSONObject optJSONObject = optJSONArray.optJSONObject(i2);
                // Entries that are not objects are skipped. Missing fields arrive as empty
                // strings.
                if (optJSONObject != null) {
                    UrlWhitelist.getInstance().addRefer(optJSONObject.optString("origin"), optJSONObject.optString("url"));
                }
            }
            return null;
        } catch (Throwable th) {
            // Parse errors are logged and swallowed. Anything applied before the error stays
            // applied.
            th.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return loadWhiteList();
    }
}
