/*
 * Stand-in for the image-loading library's load listener (replacement, see RequestBuilder): onLoadFailed() on
 * failure (the replacement passes no failure details), onResourceReady(..) when ready; true means handled.
 */
package com.bumptech.glide.request;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

public interface RequestListener {
    boolean onLoadFailed();

    boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource);
}
