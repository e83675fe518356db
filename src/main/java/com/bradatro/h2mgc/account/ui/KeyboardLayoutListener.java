/*
 * Infers the soft keyboard being shown or hidden on an account input screen from jumps in a view's
 * bottom edge. A shrink of at least the owner's thirdScreenHeight sends message 768 at once and
 * collapses otherLoginView. A growth of the same size posts 769 one second later and restores that
 * view. Smaller changes do nothing.
 */
package com.bradatro.h2mgc.account.ui;

import android.view.View;
import android.widget.RelativeLayout;

final class KeyboardLayoutListener
implements View.OnLayoutChangeListener
{
    private AccountInputBaseActivity owner;

    KeyboardLayoutListener(AccountInputBaseActivity activity)
    {
        this.owner = activity;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        // Both bottoms must be positive, which skips a pass where oldBottom is still 0. Example:
        // old bottom 1800, new bottom 1000, threshold 600: the drop of 800 counts as the keyboard
        // shown.
        if ((bottom > 0) && (oldBottom > 0) && (bottom != oldBottom))
        {
            // Bottom moved up: the soft keyboard was shown
            if (oldBottom - bottom >= this.owner.thirdScreenHeight)
            {
                // A pending delayed 769 from an earlier hide is removed first, so it cannot arrive
                // after the 768 for this show.
                this.owner.handler.removeMessages(769);
                this.owner.handler.sendEmptyMessage(768);
                if (this.owner.otherLoginView != null)
                {
                    // Alpha 0 and a width of 1 hide the view while it stays in the layout.
                    this.owner.otherLoginView.setAlpha(0.0F);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.owner.otherLoginView.getLayoutParams();
                    layoutParams.width = 1;
                    this.owner.otherLoginView.setLayoutParams(layoutParams);
                }
            }
            // Bottom moved down: the soft keyboard was hidden
            else if (bottom - oldBottom >= this.owner.thirdScreenHeight)
            {
                // Sent after 1000 ms; a show within that second removes it in the branch above.
                this.owner.handler.sendEmptyMessageDelayed(769, 1000L);
                if (this.owner.otherLoginView != null)
                {
                    this.owner.otherLoginView.setAlpha(1.0F);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.owner.otherLoginView.getLayoutParams();
                    // MATCH_PARENT restores the full width.
                    layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    this.owner.otherLoginView.setLayoutParams(layoutParams);
                }
            }
        }
    }
}
