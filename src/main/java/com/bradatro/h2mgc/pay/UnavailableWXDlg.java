/*
 * Shows a full-screen notice from the unavailable_wx_dlg layout, which WxPayLauncher opens when
 * the WeChat check fails. It keeps no state, returns no result and reports wx_uninstall as its
 * page name.
 */
package com.bradatro.h2mgc.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.belsanex.common.ScreenUtils;
import com.bradatro.h2mgc.AppUtils;
import com.bradatro.h2mgc.ui.BaseActivity;
import com.h5litegame.h2mgc.R;

/**
 * 提示未安装微信的对话框。
 */
public class UnavailableWXDlg extends BaseActivity implements View.OnClickListener {

    @Override
    protected final String getPageName() {
        return "wx_uninstall";
    }

    @Override
    public void onClick(View v) {
        // 任一按钮都关闭对话框
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setFullscreen(this);
        setContentView(R.layout.unavailable_wx_dlg);
        setStatusBarStyle(Color.TRANSPARENT, !AppUtils.isTablet());

        // Close, cancel and ok share one listener, so each of them only dismisses the page.
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
    }
}
