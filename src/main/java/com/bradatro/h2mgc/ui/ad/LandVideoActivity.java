/*
 * Landscape ad screen: hides the system UI, sets its layout, then calls initViews. Being this
 * class also makes initViews size image ads to the screen.
 */
package com.bradatro.h2mgc.ui.ad;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belsanex.common.ScreenUtils;
import com.bradatro.h2mgc.AppUtils;
import com.h5litegame.h2mgc.R;

public class LandVideoActivity extends BaseVideoAdActivity {
    @Override protected final String getPageName() {
        return "reward_video_land";
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideSystemUi(this);
        setContentView(R.layout.land_video_layout);
        setStatusBarStyle(0, !AppUtils.isDarkMode());

        initViews();
    }
}
