/*
 * Overlay that combines a LoadingView spinner and an EmptyView message panel, both inflated from
 * empty_loading. It either shows the spinner, shows the empty or error panel, or hides itself
 * entirely. handleLoadResult maps a LoadState and success flag to one of these states, choosing
 * the error icon and text for network failures. Once lockLoading is called, the spinner's
 * visibility is frozen for the rest of the view's life.
 */
package com.bradatro.h2mgc.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatro.h2mgc.util.CommonUtils;
import com.bradatro.h2mgc.util.AppUtils;
import com.bradatro.h2mgc.util.LoadState;
import com.h5litegame.h2mgc.R;

public class EmptyLoadingView extends RelativeLayout {
    /**
     * When true, showView plays the appear animation and showResult plays the disappear animation.
     */
    private boolean animate = true;
    /**
     * When true, IO_ERROR results also show a short toast.
     */
    private boolean toastEnabled = true;
    /**
     * Set by lockLoading and never cleared here. After that, toggleLoading changes nothing.
     */
    private boolean locked = false;
    private EmptyView emptyView = null;
    private LoadingView loadingView = null;
    /**
     * Keeps each change of the spinner's visibility paired with its start or stop call.
     */
    private final Object lock = new Object();
    private CharSequence emptyText;
    @SuppressLint("HandlerLeak")
    private Handler handler = new EmptyLoadingHandler(this);

    public EmptyLoadingView(Context context) {
        super(context);
        init(context);
    }

    public EmptyLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.empty_loading, this, true);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        emptyView = (EmptyView) findViewById(R.id.empty_display);
        // The default message that RESULT_EMPTY_ERROR puts back on the empty view.
        emptyText = getResources().getString(R.string.no_content);
    }

    /**
     * Acts only on GONE views, so INVISIBLE views and views already visible are left alone. That
     * avoids replaying the appear animation.
     */
    private void showView(View view) {
        if (view.getVisibility() == GONE) {
            if (animate) {
                view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.appear));
            }
            view.setVisibility(View.VISIBLE);
        }
    }

    private void toggleLoading(boolean visible) {
        if (!locked) {
            synchronized (lock) {
                if (visible) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.startLoading();
                } else {
                    loadingView.setVisibility(View.GONE);
                    loadingView.stopLoading();
                }
            }
        }
    }

    /**
     * Sets the action button's top margin to main_padding_50 when its params are LinearLayout or
     * RelativeLayout params. Any other params type, a missing empty view or a missing button
     * leaves it unchanged.
     */
    public final void adjustEmptyTopMargin() {
        RelativeLayout.LayoutParams layoutParams;
        if (emptyView == null) {
            return;
        }
        TextView actionButton = emptyView.getActionButton();
        if (actionButton == null) {
            return;
        }
        android.view.ViewGroup.LayoutParams layoutParam = actionButton.getLayoutParams();
        if (layoutParam instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParam).topMargin = getResources().getDimensionPixelSize(R.dimen.main_padding_50);
        } else if (layoutParam instanceof RelativeLayout.LayoutParams) {
            layoutParams = (RelativeLayout.LayoutParams) layoutParam;
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.main_padding_50);
        }
    }

    public final void setRetryListener(RetryCallback listener) {
        // EmptyView shows its action button once a non-null listener is set.
        emptyView.setRetryListener(listener);
    }

    /**
     * true and false pick the two top margins that LoadingView.setImageTopMargin defines.
     */
    public final void setLoadingTopOffset(boolean offset) {
        if (loadingView != null) {
            loadingView.setImageTopMargin(offset);
        }
    }

    /**
     * showResult(true, ...) hides the whole overlay, while showResult(false, ...) shows the empty
     * panel. OK and RESULT_EMPTY_ERROR break out of the switch and then hide the action button.
     * The other states return before that. FIRST_REQUEST and OK follow the success flag.
     * NO_ANYMORE and unknown states always hide the overlay.
     */
    public final void handleLoadResult(boolean success, int count, LoadState loadState) {
        switch (loadState) {
            case FIRST_REQUEST:
                showResult(success, false);
                return;
            case OK:
                showResult(success, false);
                break;
            case IO_ERROR:
                String msg = getResources().getString(R.string.no_network_connect);
                // A count above 1 hides the overlay instead of showing an error. For example,
                // IO_ERROR with success false, count 0 and no network ends with the network icon
                // and the no_network_connect text, plus the toast.
                if (count > 1) {
                    showResult(true, false);
                } else if (!success) {
                    showResult(false, false);
                    showResult(false, false);
                    if (!CommonUtils.isNetworkConnected(getContext().getApplicationContext())) {
                        emptyView.setMessage(getResources().getString(R.string.network_connect_error));
                        emptyView.setMessage(msg);
                        emptyView.setIcon(getResources().getDrawable(R.drawable.empty_network_error_icon));
                    } else {
                        emptyView.setIcon(getResources().getDrawable(R.drawable.empty_network_error_icon));
                        emptyView.setMessage(getResources().getString(R.string.server_in_error));
                    }
                } else {
                    showResult(success, false);
                }
                // Reached on all three IO_ERROR branches, so the toast does not depend on count or
                // success.
                if (toastEnabled) {
                    AppUtils.showToastText(msg, Toast.LENGTH_SHORT);
                }
                return;
            case RESULT_EMPTY_ERROR:
                showResult(success, false);
                emptyView.setMessage(emptyText);
                break;
            case NO_ANYMORE:
                showResult(true, false);
                return;
            default:
                showResult(true, false);
                return;
        }
        emptyView.hideActionButton();
    }

    /**
     * Hides the empty panel and starts the spinner. The overlay fades in only if it was GONE.
     */
    public final void showLoadingOnly(boolean visible, boolean enabled) {
        emptyView.setVisibility(View.GONE);
        toggleLoading(true);
        showView(this);
    }

    /**
     * No unlock exists in this class.
     */
    public final void lockLoading() {
        locked = true;
    }

    /**
     * Hiding stops the spinner first. The disappear animation plays only if the view is actually
     * on screen and animation is on.
     */
    public final void showResult(boolean hideLoading, boolean emptyValid) {
        if (hideLoading) {
            toggleLoading(false);
            if (EmptyLoadingView.this.getVisibility() == VISIBLE) {
                if (isShown() && animate) {
                    startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.disappear));
                }
                setVisibility(View.GONE);
            }
            return;
        }
        // Shows the overlay, stops the spinner and reveals the empty panel.
        showView(this);
        toggleLoading(false);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Switches the LoadingView to its placeholder picture and dots instead of the rotating image.
     */
    public final void prepareLoadingImage() {
        if (loadingView != null) {
            loadingView.showPlaceholder();
        }
    }

    /**
     * Unlike showLoadingOnly, this sets the overlay visible directly, with no appear animation.
     */
    public final void showLoadingAndHideEmpty(boolean show, boolean animation) {
        EmptyLoadingView.this.setVisibility(View.VISIBLE);
        toggleLoading(true);
        emptyView.setVisibility(View.GONE);
    }

    public final EmptyView getEmptyView() {
        return emptyView;
    }

    /**
     * Same as a successful result: the spinner stops and the overlay is hidden.
     */
    public final void reset() {
        showResult(true, false);
    }
}
