/* Stand-in for the image-loading library the app was built with (its obfuscated build; no registry serves these names): the resource transcoder contract. */
package com.bumptech.glide.c.d.f;

import com.bumptech.glide.c.b.aw;
import com.bumptech.glide.c.n;

public interface b {
    aw a(aw resource, n options);
}
