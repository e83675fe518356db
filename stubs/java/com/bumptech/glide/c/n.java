/* Stand-in for the image-loading library the app was built with (its obfuscated build; no registry serves these names): load options, type only. */
package com.bumptech.glide.c;

public class n {
}
