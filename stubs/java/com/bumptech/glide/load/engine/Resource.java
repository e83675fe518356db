/* Stand-in for the image-loading library's loaded resource (replacement, see RequestBuilder); get() gives its value. */
package com.bumptech.glide.load.engine;

public interface Resource {
    Object get();
}
