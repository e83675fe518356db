/* Stand-in for the image-loading library's request manager (replacement, see RequestBuilder). */
package com.bumptech.glide;

import android.content.Context;

public final class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** A load of a http(s) URL, a file path or file:// URI, or an android.resource:// or content:// URI. */
    public RequestBuilder load(String model) {
        return new RequestBuilder(context, model);
    }
}
