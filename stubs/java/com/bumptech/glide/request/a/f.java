/* Stand-in for the image-loading library the app was built with (its obfuscated build; no registry serves these names): a load target, which hears the lifecycle. */
package com.bumptech.glide.request.a;

public interface f extends com.bumptech.glide.d.k {
}
