/* Stand-in for the image-loading library's DataSource (replacement, see RequestBuilder): where a loaded resource came from. */
package com.bumptech.glide.load;

public enum DataSource {
    LOCAL, REMOTE, DATA_DISK_CACHE, RESOURCE_DISK_CACHE, MEMORY_CACHE
}
