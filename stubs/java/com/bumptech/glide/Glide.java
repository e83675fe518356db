/* Stand-in for the image-loading library's entry point (replacement, see RequestBuilder). */
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
