package com.xiaomi.push.service.awake.dispatch;

import android.content.Context;
import android.content.Intent;

/**
 * Stub of the push SDK's handler waking a target by starting a named service.
 */
final class ServiceComponentHandler extends BaseComponentHandler {

    @Override
    void deliver(Context context, Intent intent) {
        context.startService(intent);
    }
}
