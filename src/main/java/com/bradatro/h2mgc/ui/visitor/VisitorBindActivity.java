/*
 * Offers a visitor the choice to bind an account. The bind button opens LoginActivity carrying the
 * visitor service token plus the inherited fromApp, pageId and gameInfo values, while cancel and
 * close_page only finish the screen.
 */
package com.bradatro.h2mgc.ui.visitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.bradatro.h2mgc.util.CommonUtils;
import com.bradatro.h2mgc.AppUtils;
import com.bradatro.h2mgc.account.ui.LoginActivity;
import com.bradatro.h2mgc.ui.BaseActivity;
import com.h5litegame.h2mgc.R;

public class VisitorBindActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected final String getPageName() {
        return "visitor_bind";
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.bind:
                Intent intent = new Intent(this, LoginActivity.class);
                // serviceToken is set here only from the launching intent in onCreate; without
                // that extra it keeps whatever value the base class holds.
                intent.putExtra("tiny_game_visitor_serivice_token", serviceToken);
                intent.putExtra("com.h5litegame.h2mgc.rprt_from_app", fromApp);
                intent.putExtra("page_id", pageId);
                intent.putExtra("pn_gm_nf", gameInfo);
                CommonUtils.startActivitySafely(VisitorBindActivity.this, intent);
                // The screen finishes right after starting LoginActivity, so going back from login
                // does not return to it.
                finish();
                overridePendingTransition(R.anim.appear, R.anim.disappear);
                return;
            case R.id.cancel:
            case R.id.close_page:
                finish();
                return;
            default:
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent != null) {
            // Only the token is read from the intent; the other extras forwarded on bind come from
            // inherited fields.
            serviceToken = intent.getStringExtra("tiny_game_visitor_serivice_token");
        }
        setContentView(R.layout.visitor_layout);
        setStatusBar(0, !AppUtils.isDarkMode());
        findViewById(R.id.close_page).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.bind).setOnClickListener(this);
    }

}
