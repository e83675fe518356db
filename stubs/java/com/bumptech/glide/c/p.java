/* Stand-in for the image-loading library the app was built with (its obfuscated build; no registry serves these names): the resource encoder contract. */
package com.bumptech.glide.c;

import java.io.File;

public interface p {
    c_2 a(n options);

    boolean a(Object data, File file, n options);
}
