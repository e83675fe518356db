/*
 * Keeps one process-wide, insertion-ordered set of non-empty string tags behind a lazily created
 * singleton; hasTags reports whether any tag is currently registered.
 */
package com.bradatro.h2mgc.util;

import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

public class TagRegistry {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance.
     */
    private volatile static TagRegistry instance;
    private Set tags;

    private TagRegistry() {
        tags = new LinkedHashSet();
    }

    public static TagRegistry getInstance() {
        if (instance == null) {
            synchronized (TagRegistry.class) {
                if (instance == null) {
                    instance = new TagRegistry();
                }
            }
        }
        return instance;
    }

    public final void addTag(String tag) {
        if (tags != null && !TextUtils.isEmpty(tag)) {
            // Duplicates collapse into one entry, so a single removeTag clears a tag that was
            // added several times.
            tags.add(tag);
        }
    }

    public final void removeTag(String tag) {
        if (tags != null && !TextUtils.isEmpty(tag)) {
            tags.remove(tag);
        }
    }

    public final boolean hasTags() {
        return tags != null && !tags.isEmpty();
    }
}
