/*
 * Receives percentage progress and the final failure flag of a package download.
 */
package com.bradatro.h2mgc.cache.h5;

public interface H5CacheProgressListener {
    void onProgress(int progress);
    void onFinish(boolean failed);
}
