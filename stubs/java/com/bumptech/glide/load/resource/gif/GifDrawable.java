/* Stand-in for the image-loading library's animated GIF drawable (replacement, see RequestBuilder), type only. */
package com.bumptech.glide.load.resource.gif;

public abstract class GifDrawable extends android.graphics.drawable.Drawable {
}
