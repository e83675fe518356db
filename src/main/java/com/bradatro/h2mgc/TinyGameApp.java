package com.bradatro.h2mgc;

import android.app.Application;
import android.content.Context;

import com.belsanex.common.AppEnv;
import com.belsanex.common.AsyncTaskUtils;
import com.belsanex.common.BackgroundExecutor;
import com.belsanex.common.MainHandler;
import com.belsanex.common.cache.EncryptedStore;
import com.belsanex.common.cache.PreferenceStore;
import com.bradatro.h2mgc.channel.ChannelInfo;
import com.bradatro.h2mgc.image.ImageUrl;
import com.bradatro.h2mgc.mipush.PushManager;
import com.bradatro.h2mgc.util.DeviceInfo;
import com.bradatro.h2mgc.webkit.UrlWhitelist;

/**
 * The application: sets up the process-wide singletons before any screen runs.
 */
public class TinyGameApp extends Application {
    private static TinyGameApp instance;

    public static Context getAppContext() {
        return instance;
    }

    public static TinyGameApp getInstance() {
        return instance;
    }

    public static Context getApp() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppEnv.init(this, false, ChannelInfo.getInstance().getChannel());
        MainHandler.init(this);
        AsyncTaskUtils.init();
        BackgroundExecutor.init();
        // The ignore prefix must be non-empty and used by no real key: load skips keys starting with it
        PreferenceStore.init(this, "tlnycgame", "tinygame", 1, "SECRET_KEY_PLACEHOLDER");
        PreferenceStore.getInstance().setIgnorePrefix("tmp_ignore_");
        PreferenceStore.getInstance().load();
        EncryptedStore.init(this, "tlnycgame", "tinygame_enc", 1, "SECRET_KEY_PLACEHOLDER");
        DeviceInfo.init(this);
        PushManager.init(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        ImageUrl.init();
        // The URL whitelist for every entry (launcher, shortcut, push): the stored copy, else the server's
        UrlWhitelist.refreshWhitelist();
    }
}
