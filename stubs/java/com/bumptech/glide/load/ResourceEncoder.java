/* Stand-in for the image-loading library's resource encoder contract (replacement, see RequestBuilder). */
package com.bumptech.glide.load;

import java.io.File;

public interface ResourceEncoder {
    EncodeStrategy getEncodeStrategy(Options options);

    boolean encode(Object data, File file, Options options);
}
