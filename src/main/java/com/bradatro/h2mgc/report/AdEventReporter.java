/*
 * Starts ad event reports on a background pool and separately keeps a synchronized list of
 * ImageHeaderParser entries.
 */
package com.bradatro.h2mgc.report;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;
import com.belsanex.common.AsyncTaskUtils;

import java.util.ArrayList;
import java.util.List;

public class AdEventReporter {
    private final List entries = new ArrayList();

    public static void reportAdEvent(String eventName, String extra, ArrayList monitorUrls) {
        // An event with an empty extra is dropped without sending anything.
        if (!TextUtils.isEmpty(extra)) {
            AsyncTaskUtils.executeOnPool(new AdEventTask(eventName, extra, monitorUrls), new Void[0]);
        }
    }

    @NonNull
    public synchronized List getEntries() {
        // Returns the live list, not a copy, so the caller sees later additions.
        return this.entries;
    }

    public synchronized void addEntry(ImageHeaderParser entry) {
        this.entries.add(entry);
    }
}
