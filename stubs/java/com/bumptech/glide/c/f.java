/* Stand-in for the image-loading library the app was built with (its obfuscated build; no registry serves these names): the image header parser contract, type only. */
package com.bumptech.glide.c;

public interface f {
}
