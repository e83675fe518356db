/* Stand-in for the image-loading library's small utilities (replacement, see RequestBuilder). */
package com.bumptech.glide.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Util {
    private Util() {
    }

    /** A copy of the collection without nulls, safe to iterate while the original changes. */
    public static List getSnapshot(Collection collection) {
        List list = new ArrayList(collection.size());
        for (Object o : collection) {
            if (o != null) {
                list.add(o);
            }
        }
        return list;
    }

    public static boolean bothNullOrEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
