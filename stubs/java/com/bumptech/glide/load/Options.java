/* Stand-in for the image-loading library's load options (replacement, see RequestBuilder), type only. */
package com.bumptech.glide.load;

public class Options {
}
