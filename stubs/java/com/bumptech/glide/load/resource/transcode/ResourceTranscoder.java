/* Stand-in for the image-loading library's resource transcoder contract (replacement, see RequestBuilder). */
package com.bumptech.glide.load.resource.transcode;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceTranscoder {
    Resource transcode(Resource resource, Options options);
}
