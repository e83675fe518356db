/* Stand-in for the image-loading library the app was built with (its obfuscated build; no registry serves these names): the resource decoder contract. */
package com.bumptech.glide.c;

import com.bumptech.glide.c.b.aw;

import java.io.IOException;

public interface o {
    aw a(Object model, int width, int height, n options) throws IOException;

    boolean a(Object source, n options) throws IOException;
}
