/* Stand-in for the image-loading library's EncodeStrategy (replacement, see RequestBuilder): how a resource is written to the disk cache. */
package com.bumptech.glide.load;

public enum EncodeStrategy {
    SOURCE, TRANSFORMED, NONE
}
