/*
 * Glide request listener that shows a placeholder as an ImageView background: showPlaceholder sets
 * a background resource and clears the image, and a successful load removes that background. The
 * placeholderShown flag stops the placeholder being reapplied until a load finishes or fails.
 */
package com.bradatro.h2mgc.image;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.WeakReference;

public final class PlaceholderListener implements RequestListener {
    /**
     * Weak so a pending request does not keep a discarded view alive, and every access checks for
     * null first.
     */
    private WeakReference imageViewRef;
    private boolean placeholderShown;

    public PlaceholderListener(ImageView imageView) {
        this.imageViewRef = new WeakReference(imageView);
    }

    private boolean clearPlaceholder(Drawable drawable) {
        this.placeholderShown = false;
        if (this.imageViewRef.get() != null) {
            try {
                // setBackground exists only from API 16, so older devices use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    ((ImageView) this.imageViewRef.get()).setBackgroundDrawable(null);
                } else {
                    ((ImageView) this.imageViewRef.get()).setBackground(null);
                }
            } catch (Exception e) {
            }
        }
        // Returning false lets Glide go on and set the loaded resource on its target.
        return false;
    }

    public final void showPlaceholder(int i) {
        if (this.imageViewRef.get() != null) {
            if (!this.placeholderShown) {
                this.placeholderShown = true;
                ((ImageView) this.imageViewRef.get()).setBackgroundResource(i);
                ((ImageView) this.imageViewRef.get()).setImageDrawable(null);
            }
        }
    }

    @Override
    public final boolean onLoadFailed() {
        this.placeholderShown = false;
        // Returning false leaves Glide's own failure handling in place.
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return clearPlaceholder((Drawable) resource);
    }
}
