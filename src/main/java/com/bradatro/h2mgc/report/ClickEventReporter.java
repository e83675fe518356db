/*
 * Sends click events through the Report builder, each carrying the clicked name in a JSON
 * parameter, with variants that add a game id or a game id and developer app id. Separately it
 * caches lists keyed by a pair of classes, with every read and write synchronized on the map.
 */
package com.bradatro.h2mgc.report;

import androidx.annotation.Nullable;
import android.util.ArrayMap;

import com.belsanex.reporter.model.Report;
import com.bradatro.h2mgc.util.MultiClassKey;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickEventReporter {

    private final AtomicReference keyRef = new AtomicReference();
    private final ArrayMap cache = new ArrayMap();

    /**
     * pageRef is the referring page, page the current page and name the clicked item's name.
     */
    public static void reportClick(String pageRef, String page, String name) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("name", name);
            // The report is sent only if building the JSON parameter succeeds; otherwise the
            // exception is printed and nothing is reported.
            new Report.Builder().setEvent("EVENT_CLICK").setPage(page).setPageRef(pageRef).setEventParam(jSONObject).create().send();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportGameClick(String pageRef, String page, String gameId, String name) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("name", name);
            new Report.Builder().setEvent("EVENT_CLICK").setPage(page).setPageRef(pageRef).setGameId(gameId).setEventParam(jSONObject).create().send();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportDevAppClick(String pageRef, String page, String gameId, String name, String devAppId) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("name", name);
            new Report.Builder().setEvent("EVENT_CLICK").setPage(page).setPageRef(pageRef).setGameId(gameId).setDevAppId(devAppId).setEventParam(jSONObject).create().send();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    public List get(Class cls, Class cls2) {
        // Reuse the lookup key to avoid an allocation per query
        MultiClassKey multiClassKey = (MultiClassKey) this.keyRef.getAndSet(null);
        if (multiClassKey == null) {
            multiClassKey = new MultiClassKey(cls, cls2);
        } else {
            multiClassKey.setClasses(cls, cls2);
        }
        List list;
        synchronized (this.cache) {
            // ArrayMap returns null for a class pair that was never put.
            list = (List) this.cache.get(multiClassKey);
        }
        // The key goes back for the next call; when several threads return keys, the last one set
        // is kept.
        this.keyRef.set(multiClassKey);
        return list;
    }

    public void put(Class cls, Class cls2, List list) {
        synchronized (this.cache) {
            // A fresh key is stored because the reused lookup key is changed by setClasses and
            // would alter an entry already in the map.
            this.cache.put(new MultiClassKey(cls, cls2), list);
        }
    }
}
