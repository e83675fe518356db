/*
 * Empty or error panel inflated from empty_view_layout, with an icon, a message and an action
 * button. The action button starts hidden and is shown once a non-null retry listener is set.
 * Clicks on it go to an EmptyViewClickListener built with this view. The icon and message setters
 * do nothing if their view is missing.
 */
package com.bradatro.h2mgc.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h5litegame.h2mgc.R;

public class EmptyView extends LinearLayout {
    /**
     * Package-visible, unlike the other fields.
     */
    RetryCallback retryListener = null;
    private EmptyStateListener emptyStateListener = null;

    private ImageView iconView = null;
    private TextView actionButton = null;
    private TextView messageView = null;

    private LinearLayout normalEmptyLayout = null;
    private LinearLayout secondaryEmptyLayout = null;

    private View placeholderView = null;
    /**
     * Field initializers run before the constructor body calls init, so the listener already
     * exists when bindViews attaches it.
     */
    private OnClickListener actionClickListener = new EmptyViewClickListener(this);

    public EmptyView(Context context) {
        super(context);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.empty_view_layout, this);
        bindViews();
    }

    private void setActionVisible(boolean visible) {
        if (actionButton != null) {
            actionButton.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        this.iconView = (ImageView) this.findViewById(R.id.image_view);
        this.actionButton = (TextView) this.findViewById(R.id.action_button);
        this.messageView = (TextView) this.findViewById(R.id.text);
        // Requires the layout to contain action_button, because it is used without a null check.
        this.actionButton.setOnClickListener(this.actionClickListener);
        this.actionButton.setVisibility(View.GONE);
        this.normalEmptyLayout = (LinearLayout) this.findViewById(R.id.normal_empty_view);
        this.secondaryEmptyLayout = (LinearLayout) this.findViewById(R.id.normal_empty_view_1);
    }

    /**
     * Sets the button GONE. A later setRetryListener with a non-null listener makes it visible
     * again.
     */
    public final void hideActionButton() {
        setActionVisible(false);
    }

    public final void setIcon(Drawable drawable) {
        if (this.iconView != null) {
            this.iconView.setImageDrawable(drawable);
        }
    }

    public final void setRetryListener(RetryCallback listener) {
        this.retryListener = listener;
        // A null listener is stored but leaves the button's visibility as it was. Because the
        // button is used without a null check, bindViews must have found it.
        if (this.retryListener != null) {
            this.actionButton.setVisibility(View.VISIBLE);
        }
    }

    public final void setMessage(CharSequence msg) {
        if (this.messageView != null) {
            this.messageView.setText(msg);
        }
    }

    public final EmptyStateListener getEmptyStateListener() {
        return this.emptyStateListener;
    }

    public final TextView getActionButton() {
        return this.actionButton;
    }
}
