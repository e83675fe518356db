/* Stand-in for the image-loading library's array pool contract (replacement, see RequestBuilder). */
package com.bumptech.glide.load.engine.bitmap_recycle;

public interface ArrayPool {
    <T> T get(int size, Class<T> arrayClass);

    <T> void put(T array);
}
