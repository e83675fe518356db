/* Stand-in for the image-loading library the app was built with (its obfuscated build; no registry serves these names): the load listener: a() on failure, a(resource, model, target, source, first) when ready; true means handled. */
package com.bumptech.glide.request;

import com.bumptech.glide.c.a_2;
import com.bumptech.glide.request.a.f;

public interface c {
    boolean a();

    boolean a(Object resource, Object model, f target, a_2 dataSource, boolean isFirstResource);
}
