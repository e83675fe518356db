package com.bradatro.h2mgc.account.ui;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Watches the view's bottom edge to tell when the soft keyboard opens or closes, and hides or
 * restores the other-login view.
 */
final class KeyboardLayoutListener
implements View.OnLayoutChangeListener
{
    private AccountInputBaseActivity owner;

    KeyboardLayoutListener(AccountInputBaseActivity paramAccountInputBaseActivity)
    {
        this.owner = paramAccountInputBaseActivity;
    }

    @Override
    public final void onLayoutChange(View paramView, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8)
    {
        // A zero bottom, as on a first layout, is ignored. Only shifts of at least
        // thirdScreenHeight count, so small layout changes do nothing.
        if ((paramInt4 > 0) && (paramInt8 > 0) && (paramInt4 != paramInt8))
        {
            // Bottom moved up: the soft keyboard was shown
            if (paramInt8 - paramInt4 >= this.owner.thirdScreenHeight)
            {
                // Drops any 769 still queued from an earlier close before posting 768.
                this.owner.handler.removeMessages(769);
                this.owner.handler.sendEmptyMessage(768);
                if (this.owner.otherLoginView != null)
                {
                    this.owner.otherLoginView.setAlpha(0.0F);
                    RelativeLayout.LayoutParams localLayoutParams2 = (RelativeLayout.LayoutParams)this.owner.otherLoginView.getLayoutParams();
                    // Alpha 0 alone would leave it taking up its width. It is also shrunk to 1 px.
                    localLayoutParams2.width = 1;
                    this.owner.otherLoginView.setLayoutParams(localLayoutParams2);
                }
            }
            // Bottom moved down: the soft keyboard was hidden
            else if (paramInt4 - paramInt8 >= this.owner.thirdScreenHeight)
            {
                // The one-second delay lets a quick reopen cancel this message above.
                this.owner.handler.sendEmptyMessageDelayed(769, 1000L);
                if (this.owner.otherLoginView != null)
                {
                    this.owner.otherLoginView.setAlpha(1.0F);
                    RelativeLayout.LayoutParams localLayoutParams1 = (RelativeLayout.LayoutParams)this.owner.otherLoginView.getLayoutParams();
                    // -1 is MATCH_PARENT, which restores the full width.
                    localLayoutParams1.width = -1;
                    this.owner.otherLoginView.setLayoutParams(localLayoutParams1);
                }
            }
        }
    }
}
