package com.xiaomi.passport.widget;

import android.content.Context;
import android.webkit.WebView;

import com.xiaomi.passport.PassportStandIn;

/**
 * Stand-in for the passport SDK's web view for the service's own pages. A verification page the
 * stand-in service issued is passed by its user on loading (onLoginEnd with the user and its pass
 * token); one it does not know asks for a new sign-in (onNeedReLogin). Other pages just load.
 */
public class PassportHybridView extends WebView {
    public PassportHybridView(Context context) {
        super(context);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        if (!PassportStandIn.isVerificationPage(url)) {
            return;
        }
        final PassportStandIn.User user = PassportStandIn.passVerification(url);
        PassportStandIn.post(() -> {
            if (user != null) {
                onLoginEnd(user.userId, PassportStandIn.passToken(user.userId));
            } else {
                onNeedReLogin();
            }
        });
    }

    public boolean onLoginEnd(String userId, String passToken) {
        return false;
    }

    public boolean onNeedReLogin() {
        return false;
    }
}
