/* Stand-in for the image-loading library's small utilities (obfuscated name; no registry serves it). */
package com.bumptech.glide.h;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class j {
    private j() {
    }

    /** A copy of the collection without nulls, safe to iterate while the original changes. */
    public static List a(Collection collection) {
        List list = new ArrayList(collection.size());
        for (Object o : collection) {
            if (o != null) {
                list.add(o);
            }
        }
        return list;
    }

    public static boolean a(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
