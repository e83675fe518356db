/* Stand-in for the image-loading library's lifecycle listener (replacement, see RequestBuilder). */
package com.bumptech.glide.manager;

public interface LifecycleListener {
    void onStart();

    void onStop();

    void onDestroy();
}
