/* Stand-in for the image-loading library's bitmap pool (replacement, see RequestBuilder), type only. */
package com.bumptech.glide.load.engine.bitmap_recycle;

public interface BitmapPool {
}
