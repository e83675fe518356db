/* Stand-in for the image-loading library the app was built with (its obfuscated build; no registry serves these names): where a loaded resource came from. */
package com.bumptech.glide.c;

public enum a_2 {
    LOCAL, REMOTE, DATA_DISK_CACHE, RESOURCE_DISK_CACHE, MEMORY_CACHE
}
