/* Stand-in for the image-loading library the app was built with (its obfuscated build; no registry serves these names): how a resource is written to the disk cache. */
package com.bumptech.glide.c;

public enum c_2 {
    SOURCE, TRANSFORMED, NONE
}
