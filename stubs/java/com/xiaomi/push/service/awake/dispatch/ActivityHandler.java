package com.xiaomi.push.service.awake.dispatch;

import android.content.Context;
import android.content.Intent;

/**
 * Stub of the push SDK's handler waking a target by starting its activity.
 */
final class ActivityHandler extends BaseComponentHandler {

    @Override
    void deliver(Context context, Intent intent) {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
