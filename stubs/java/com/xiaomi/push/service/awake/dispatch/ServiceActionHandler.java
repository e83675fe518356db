package com.xiaomi.push.service.awake.dispatch;

import android.content.Context;
import android.content.Intent;

/**
 * Stub of the push SDK's handler waking a target by starting a service by its action.
 */
final class ServiceActionHandler extends BaseComponentHandler {

    @Override
    void deliver(Context context, Intent intent) {
        context.startService(intent);
    }

    @Override
    Intent toIntent(com.xiaomi.mipush.sdk.PushMessage message) {
        return new Intent(message.action).setPackage(message.packageName);
    }
}
