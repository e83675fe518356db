/*
 * Reads an UpgradeResult from the "h5game.upgrade.result" extra and finishes at once when it is
 * missing. Otherwise it fills the title with the version, the summary with the message text and
 * the size line with the formatted file size. Either button closes the screen; ok first starts an
 * ApkDownloadTask on the pool.
 */
package com.bradatro.h2mgc.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belsanex.common.AsyncTaskUtils;
import com.bradatro.h2mgc.update.ApkDownloadTask;
import com.bradatro.h2mgc.update.UpgradeResult;
import com.bradatro.h2mgc.util.AppUtils;
import com.h5litegame.h2mgc.R;

/**
 * Upgrade prompt: shows the offered version with its text and size; update downloads and installs it.
 */
public class UpgradeActivity extends BaseActivity implements View.OnClickListener {
    private UpgradeResult result;

    @Override
    protected final String getPageName() {
        return "upgrade";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok && result != null) {
            AsyncTaskUtils.executeOnPool(new ApkDownloadTask(result, false), new Void[0]);
        }
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_upgrade);
        // Checked before any view is filled, since every later line reads fields of result.
        result = getIntent() == null ? null : (UpgradeResult) getIntent().getParcelableExtra("h5game.upgrade.result");
        if (result == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.upgrade_title, result.versionNumber));
        String text = result.message;
        if (!TextUtils.isEmpty(result.messagePage)) {
            // Joins the two texts with a newline, or uses messagePage alone when message is empty;
            // for example, "A" and "B" give "A\nB".
            text = TextUtils.isEmpty(text) ? result.messagePage : text + "\n" + result.messagePage;
        }
        ((TextView) findViewById(R.id.summary)).setText(text);
        ((TextView) findViewById(R.id.apk_size)).setText(getString(R.string.apk_file_size,
                AppUtils.formatSizeText(result.fileSize, "%.1f", this)));
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
    }
}
