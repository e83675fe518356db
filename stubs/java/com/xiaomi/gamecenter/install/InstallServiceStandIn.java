package com.xiaomi.gamecenter.install;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plain stand-in for the game center's install service (a host program): it accepts an APK it
 * can read (a file path or a content URI) and keeps it in {@link #installed}; an APK it cannot
 * read is answered with code -1 through the callback, as the service reports failures.
 */
public class InstallServiceStandIn extends InstallServiceStub {
    public final List<String> installed = Collections.synchronizedList(new ArrayList<>());
    private final Context context;

    public InstallServiceStandIn(Context context) {
        this.context = context;
    }

    @Override
    public void install(String apk, InstallServiceCallback callback) throws RemoteException {
        boolean readable;
        if (apk != null && apk.startsWith("content://")) {
            InputStream in = null;
            try {
                in = context.getContentResolver().openInputStream(Uri.parse(apk));
                readable = in != null && in.read() != -1;
            } catch (Exception ex) {
                readable = false;
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception ignored) {
                    // only whether it could be read counts
                }
            }
        } else {
            readable = apk != null && new File(apk).length() > 0;
        }
        if (readable) {
            installed.add(apk);
        } else if (callback != null) {
            callback.onInstallError(-1);
        }
    }
}
