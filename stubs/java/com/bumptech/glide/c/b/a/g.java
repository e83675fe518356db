/* Stand-in for the image-loading library the app was built with (its obfuscated build; no registry serves these names): the bitmap pool, type only. */
package com.bumptech.glide.c.b.a;

public interface g {
}
