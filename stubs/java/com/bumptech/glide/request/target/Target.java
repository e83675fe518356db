/* Stand-in for the image-loading library's load target (replacement, see RequestBuilder), which hears the lifecycle. */
package com.bumptech.glide.request.target;

import com.bumptech.glide.manager.LifecycleListener;

public interface Target extends LifecycleListener {
}
