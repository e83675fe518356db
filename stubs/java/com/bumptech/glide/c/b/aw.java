/* Stand-in for the image-loading library the app was built with (its obfuscated build; no registry serves these names): a loaded resource; d() gives its value. */
package com.bumptech.glide.c.b;

public interface aw {
    Object d();
}
