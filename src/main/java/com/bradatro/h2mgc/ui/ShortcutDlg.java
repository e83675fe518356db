/*
 * Full-screen prompt offering a home-screen shortcut for a game, filled from intent extras: game
 * id, name, icon, action URL and callback id. Its OK, cancel and ignore-checkbox listeners are
 * each built around this activity. On finish it remembers the ignore choice for the game and
 * reports resultCode under the callback id through a ShortcutResultEvent.
 */
package com.bradatro.h2mgc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.ScreenUtils;
import com.belsanex.common.cache.EncryptedStore;
import com.belsanex.reporter.model.Report;
import com.bradatro.h2mgc.AppTheme;
import com.bradatro.h2mgc.channel.ChannelInfo;
import com.bradatro.h2mgc.model.ShortcutResultEvent;
import com.h5litegame.h2mgc.R;
import org.greenrobot.eventbus.EventBus;

public class ShortcutDlg extends BaseActivity {
    boolean created = false;
    boolean ignoreChecked = false;
    /**
     * Stays -1 unless changed before finish, and that value is what the result event carries.
     */
    int resultCode = -1;
    String gameId;
    String shortcutName;
    Bitmap shortcutIcon;
    String actionUrl;
    private String callbackId;

    private View.OnClickListener okClickListener = new ShortcutOkClickListener(this);

    private View.OnClickListener cancelClickListener = new ShortcutCancelClickListener(this);

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.disappear);
        // The ignore choice is saved only when the box was checked and created is true. For game
        // id 42 the key is igr_shrct_crt_prfx_42 and the value is today's date.
        if (ignoreChecked && created) {
            EncryptedStore encryptedStore = EncryptedStore.getInstance();
            encryptedStore.put("igr_shrct_crt_prfx_" + gameId,
                    CommonUtils.today());
            encryptedStore.saveAsync();
        }
        // The event is posted on every call to finish, whatever the result, so a listener matching
        // on the callback id gets an answer.
        EventBus.getDefault().post(new ShortcutResultEvent(
                callbackId,
                resultCode));

    }

    @ Nullable
    @Override
    protected final String getPageName() {
        return "shortcut";
    }

    @Override
    protected final boolean isWindowFloating() {
        return false;
    }

    @Override
    protected void onCreate(@ Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setFullscreen(this);
        setContentView(R.layout.shortcut_dlg);
        setStatusBar(0, !AppTheme.isDarkMode());

        Intent i = getIntent();
        // Without an intent the views stay unfilled and no buttons are wired, yet finish still
        // posts an event with a null callback id.
        if (i == null) {
            return;
        }

        gameId = i.getStringExtra("com.belsanex.common.game_id");
        shortcutName = i.getStringExtra("com.belsanex.common.name");
        shortcutIcon = (Bitmap) i.getParcelableExtra("com.belsanex.common.icon");
        actionUrl = i.getStringExtra("com.belsanex.common.action_url");
        callbackId = i.getStringExtra("com.belsanex.common.callback_id");


        ImageView iconView = findViewById(R.id.icon);
        iconView.setImageBitmap(shortcutIcon);

        TextView nameView = findViewById(R.id.name);
        nameView.setText(shortcutName);

        CheckBox ignoreBtn = findViewById(R.id.shortcut_ignore_btn);
        ignoreBtn.setOnCheckedChangeListener(new ShortcutIgnoreCheckedListener(this));

        findViewById(R.id.cancel).setOnClickListener(cancelClickListener);
        findViewById(R.id.ok).setOnClickListener(okClickListener);
        new Report.Builder().setEvent("EVENT_PV").setPage("shortcut")
                .setChannel(ChannelInfo.getInstance().getChannel()).setGameId(gameId).create()
                .send();
    }
}
