package com.xiaomi.push.service.awake.dispatch;

import android.content.Context;

import com.xiaomi.mipush.sdk.PushMessage;
import com.xiaomi.push.service.awake.AwakeHelper;

import org.json.JSONObject;

/**
 * Stub of the push SDK's awake message task. The awake info is the stand-in's JSON
 * {"type": ComponentType name, "class", "action", "authority"}; the task builds the PushMessage
 * and dispatches it to the handler of that type, or reports an incorrect message (1008).
 */
final class AwakeMessageTask implements Runnable {

    private final AwakeDispatcher dispatcher;
    private final String packageName;
    private final Context context;
    private final String description;
    private final String awakeInfo;

    AwakeMessageTask(AwakeDispatcher dispatcher, String packageName, Context context, String description,
            String awakeInfo) {
        this.dispatcher = dispatcher;
        this.packageName = packageName;
        this.context = context;
        this.description = description;
        this.awakeInfo = awakeInfo;
    }

    @Override
    public void run() {
        ComponentType type;
        PushMessage message;
        try {
            JSONObject info = new JSONObject(awakeInfo);
            type = ComponentType.valueOf(info.getString("type"));
            message = new PushMessage(packageName, info.optString("class", null), info.optString("action", null),
                    info.optString("authority", null), description, awakeInfo);
        } catch (Exception e) {
            AwakeHelper.scheduleAwake(context, packageName, BaseComponentHandler.CODE_FAILED,
                    "A receive a incorrect message with bad awake info");
            return;
        }
        AwakeDispatcher.dispatchMessage(dispatcher, type, context, message);
    }
}
