/*
 * Loading indicator with two modes. By default it rotates an image with an endless linear
 * animation. After showPlaceholder, it shows a fixed picture with a LoadingPointView dot row, and
 * startLoading and stopLoading toggle the dots instead of the rotation. In placeholder mode it
 * listens on EventBus while attached, so a cached image from an ImageCachedEvent can replace the
 * picture.
 */
package com.bradatro.h2mgc.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bradatro.h2mgc.model.ImageCachedEvent;
import com.h5litegame.h2mgc.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoadingView extends RelativeLayout {
    private ImageView loadingImage = null;
    private LoadingPointView pointsView;
    private ObjectAnimator rotateAnimator;
    /**
     * Only showPlaceholder sets it, and nothing here clears it. It chooses between the spinner and
     * dot behaviour and controls EventBus registration.
     */
    private boolean placeholderShown = false;

    public LoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(getContext()).inflate(R.layout.loadingview_layout, this, true);
        loadingImage = (ImageView) findViewById(R.id.loading);
        pointsView = (LoadingPointView) findViewById(R.id.waitingBar);
        // Each 1600 ms cycle turns the image from 0 to 719 degrees, almost two full turns, then
        // restarts from 0 indefinitely.
        rotateAnimator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0.0f, 719.0f);
        rotateAnimator.setDuration(1600L);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
    }

    /**
     * Sets both sides of the image to view_dimen_200 and shows the dots at once, even before
     * startLoading.
     */
    public final void showPlaceholder() {
        placeholderShown = true;
        if (loadingImage != null) {
            loadingImage.setImageResource(R.drawable.place_holder_pic);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingImage.getLayoutParams();
            int size = getResources().getDimensionPixelSize(R.dimen.view_dimen_200);
            layoutParams.width = size;
            layoutParams.height = size;
            loadingImage.setLayoutParams(layoutParams);
        }
        if (pointsView != null) {
            pointsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true selects main_padding_290 and false selects view_dimen_511.
     */
    public final void setImageTopMargin(boolean add) {
        if (loadingImage != null) {
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) loadingImage.getLayoutParams();
            if (add) {
                imageParams.topMargin = getResources().getDimensionPixelSize(R.dimen.main_padding_290);
            } else {
                imageParams.topMargin = getResources().getDimensionPixelSize(R.dimen.view_dimen_511);
            }
            loadingImage.setLayoutParams(imageParams);
        }
    }

    /**
     * The image is made visible in both modes. Only the spinner mode starts the animator, and
     * placeholder mode shows the dots instead.
     */
    public final void startLoading() {
        if (loadingImage != null) {
            loadingImage.setVisibility(View.VISIBLE);
        }
        if (!placeholderShown) {
            if (loadingImage != null) {
                rotateAnimator.start();
            }
        } else if (pointsView != null) {
            pointsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors startLoading. It hides the image, then cancels the rotation or hides the dots,
     * depending on the mode.
     */
    public final void stopLoading() {
        if (loadingImage != null) {
            loadingImage.setVisibility(View.GONE);
        }
        if (!placeholderShown) {
            if (loadingImage != null) {
                rotateAnimator.cancel();
            }
        } else if (pointsView != null) {
            pointsView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is decided at attach time, so a placeholder set while already attached only
        // subscribes on the next attach.
        if (placeholderShown) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (placeholderShown) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImageCachedEvent event) {
        if (event == null) {
            return;
        }
        // If the file at the event's path cannot be decoded, the current image stays.
        Drawable createFromPath = BitmapDrawable.createFromPath(event.path);
        if (loadingImage != null && createFromPath != null) {
            loadingImage.setImageDrawable(createFromPath);
        }
    }
}
