/*
 * Builds an ad event on top of CategorizedEvent. The one-argument constructor fixes the category
 * to "ad", and setMonitors folds a list of monitor strings into one extra value.
 */
package com.xiaomi.analytics;

import android.text.TextUtils;

import java.util.List;

/**
 * 用于记录广告事件
 * 
 *
 */
public final class AdEvent extends CategorizedEvent {
    public AdEvent(String action) {
        setCategory("ad");
        setAction(action);
    }

    public AdEvent(String category, String action) {
        setCategory(category);
        setAction(action);
    }
    
    /**
     * Joins the non-empty entries with "|" in list order, so ["a", "", "b"] gives "a|b". A null
     * list, or one with no non-empty entries, stores nothing. Each element is cast to String, so a
     * non-String element throws ClassCastException. Returns this for chaining.
     */
    public final AdEvent setMonitors(List monitors) {
        if (monitors != null) {
            StringBuilder sb = new StringBuilder();
            for (String monitor : (List<String>) monitors) {
                if (!TextUtils.isEmpty(monitor)) {
                    if (sb.length() > 0) {
                        sb.append("|");
                    }
                    sb.append(monitor);
                }
            }
            if (sb.length() > 0) {
                putExtra("_ad_monitor_", sb.toString());
            }
        }
        return this;
    }

}
