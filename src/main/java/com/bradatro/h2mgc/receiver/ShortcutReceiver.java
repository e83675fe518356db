/*
 * Records the day a home-screen shortcut for a game was created, when the receive_shortcut
 * broadcast arrives.
 */
package com.bradatro.h2mgc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belsanex.common.cache.PreferenceStore;
import com.bradatro.h2mgc.util.CommonUtils;

public class ShortcutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String gid = intent.getStringExtra("com.h5litegame.h2mgc.game_id");
        if ("com.h5litegame.h2mgc.receive_shortcut".equals(intent.getAction())) {
            Log.w("XXX", "create short success " + gid);
            PreferenceStore s = PreferenceStore.getInstance();
            // The key is the prefix plus the game id, so each game keeps one date that a repeat
            // overwrites; a missing id makes the key end in the text null.
            s.put("gm_shrtct_prfx_" + gid, CommonUtils.today());
            s.saveAsync();
        }
    }
}
