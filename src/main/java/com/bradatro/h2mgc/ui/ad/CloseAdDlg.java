/*
 * Confirmation screen shown before an unfinished ad closes. It returns RESULT_OK to the ad screen
 * only when the cancel button is pressed.
 */
package com.bradatro.h2mgc.ui.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.belsanex.common.ScreenUtils;
import com.bradatro.h2mgc.AppUtils;
import com.bradatro.h2mgc.ui.BaseActivity;
import com.h5litegame.h2mgc.R;

public class CloseAdDlg extends BaseActivity implements View.OnClickListener {
    @Override protected final String getPageName() {
        return "close_video_ad";
    }

    @Override public void onClick(View v) {
        if (v == null) return;
        switch (v.getId()) {
            // Falls through to finish. Continue finishes with no result set, and the ad screen
            // then resumes playback.
            case R.id.cancel:
                setResult(Activity.RESULT_OK);
            case R.id.continue_video:
                finish();
                break;
        }
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideSystemUi(this);
        setContentView(R.layout.close_ad_dlg);
        setStatusBarStyle(0, !AppUtils.isDarkMode());
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.continue_video).setOnClickListener(this);
    }
}
