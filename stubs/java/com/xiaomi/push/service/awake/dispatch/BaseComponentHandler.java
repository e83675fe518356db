package com.xiaomi.push.service.awake.dispatch;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.common.util.logger.Logger;
import com.xiaomi.mipush.sdk.PushMessage;
import com.xiaomi.push.service.awake.AwakeHelper;

/**
 * Stub of the push SDK's awake handlers' shared part: a message becomes an intent for its target
 * component; the intent is delivered by the concrete handler, then reported as an awake event
 * (code 1007, the stand-in's "delivered") or, on failure, as an incorrect message (1008).
 */
abstract class BaseComponentHandler implements ComponentHandler {

    static final int CODE_DELIVERED = 1007;
    static final int CODE_FAILED = 1008;

    abstract void deliver(Context context, Intent intent);

    Intent toIntent(PushMessage message) {
        Intent intent = new Intent();
        if (message.action != null) {
            intent.setAction(message.action);
        }
        if (message.className != null) {
            intent.setClassName(message.packageName, message.className);
        } else {
            intent.setPackage(message.packageName);
        }
        return intent;
    }

    @Override
    public void handleIntent(Context context, Intent intent, String content) {
        String target = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
        try {
            deliver(context, intent);
            AwakeHelper.scheduleAwake(context, target, CODE_DELIVERED, content);
        } catch (Exception e) {
            Logger.error(e);
            AwakeHelper.scheduleAwake(context, target, CODE_FAILED, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void handleMessage(Context context, PushMessage message) {
        handleIntent(context, toIntent(message), message.description);
    }
}
