/*
 * Closes the password-recovery screen when its close control is tapped, by finishing the activity
 * it was built with.
 */
package com.bradatro.h2mgc.account.ui;

import android.view.View;

final class FindPswCloseClickListener
implements View.OnClickListener
{
    private FindPswActivity activity;

    FindPswCloseClickListener(FindPswActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.finish();
    }
}
