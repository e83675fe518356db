/* Stand-in for the image-loading library's image header parser contract (replacement, see RequestBuilder), type only. */
package com.bumptech.glide.load;

public interface ImageHeaderParser {
}
