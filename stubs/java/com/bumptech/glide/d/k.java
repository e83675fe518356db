/* Stand-in for the image-loading library the app was built with (its obfuscated build; no registry serves these names): the lifecycle listener: a() start, b() stop, c() destroy. */
package com.bumptech.glide.d;

public interface k {
    void a();

    void b();

    void c();
}
