/* Stand-in for the image-loading library's resource decoder contract (replacement, see RequestBuilder). */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface ResourceDecoder {
    Resource decode(Object model, int width, int height, Options options) throws IOException;

    boolean handles(Object source, Options options) throws IOException;
}
