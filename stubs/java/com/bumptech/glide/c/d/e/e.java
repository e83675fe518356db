/* Stand-in for the image-loading library the app was built with (its obfuscated build; no registry serves these names): the animated GIF drawable, type only. */
package com.bumptech.glide.c.d.e;

public abstract class e extends android.graphics.drawable.Drawable {
}
