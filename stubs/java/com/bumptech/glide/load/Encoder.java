/* Stand-in for the image-loading library's encoder contract (replacement, see RequestBuilder). */
package com.bumptech.glide.load;

import java.io.File;

public interface Encoder<T> {
    boolean encode(T data, File file, Options options);
}
