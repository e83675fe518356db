/*
 * Portrait ad screen: sets its layout and status bar style, then calls initViews. Image ads load
 * here without a target size.
 */
package com.bradatro.h2mgc.ui.ad;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bradatro.h2mgc.AppUtils;
import com.h5litegame.h2mgc.R;

public class PortVideoActivity extends BaseVideoAdActivity {
    @Override protected final String getPageName() {
        return "reward_video_port";
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.port_video_layout);
        setStatusBarStyle(0, !AppUtils.isDarkMode());

        initViews();
    }
}
