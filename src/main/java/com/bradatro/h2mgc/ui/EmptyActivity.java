/*
 * Logs a debug line and finishes as soon as it is created, so launching it shows nothing; its page
 * name is null.
 */
package com.bradatro.h2mgc.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belsanex.common.log.Logger;

public class EmptyActivity extends BaseActivity {
    @Override
    @ Nullable
    protected final String getPageName() {
        return null;
    }

    @Override
    protected void onCreate(@ Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("EmptyActivity");
        finish();
    }
}
