package com.bradatro.h2mgc.account.ui;

import android.view.View;

final class FindPswCloseClickListener
implements View.OnClickListener
{
    private FindPswActivity activity;

    FindPswCloseClickListener(FindPswActivity paramFindPswActivity)
    {
        this.activity = paramFindPswActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        // No result is set here, so the caller gets RESULT_CANCELED unless one was set earlier.
        this.activity.finish();
    }
}
