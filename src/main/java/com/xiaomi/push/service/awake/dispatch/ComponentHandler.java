package com.xiaomi.push.service.awake.dispatch;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.PushMessage;

/**
 * 根据Component的类型的不同，做相应的处理
 */
public interface ComponentHandler {
    /**
     * 处理Intent
     */
    void handleIntent(Context context, Intent intent, String content);

    /**
     * 处理消息
     */
    void handleMessage(Context context, PushMessage pushMsg);
}
