package com.xiaomi.push.service.awake.dispatch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.xiaomi.mipush.sdk.PushMessage;

/**
 * Stub of the push SDK's handler waking a target by calling its content provider.
 */
final class ProviderHandler extends BaseComponentHandler {

    @Override
    Intent toIntent(PushMessage message) {
        return super.toIntent(message).setData(Uri.parse("content://" + message.authority));
    }

    @Override
    void deliver(Context context, Intent intent) {
        if (context.getPackageManager().resolveContentProvider(intent.getData().getAuthority(), 0) == null) {
            throw new IllegalArgumentException("Unknown URL " + intent.getData());
        }
        context.getContentResolver().getType(intent.getData());
    }
}
