/*
 * Holds the process-wide awake state: the developer's listener, package name, app id and awake
 * type, plus one handler per component type. Valid incoming messages set the awake type and are
 * processed on the task executor, while malformed input is turned into a code 1008 event through
 * the helper. AwakeTask reads the listener and awake type from this same instance, so the last
 * message's type decides which callbacks later events fire.
 */
package com.xiaomi.push.service.awake.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.common.util.task.TaskExecutor;
import com.xiaomi.mipush.sdk.PushMessage;
import com.xiaomi.push.service.AppProcessChecker;
import com.xiaomi.push.service.awake.AwakeHelper;

import java.util.HashMap;

public final class AwakeDispatcher {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AwakeDispatcher instance;
    private Context context;
    private EventListener listener;
    private String packageName;
    private String appId;
    private int awakeType;

    HashMap<ComponentType, ComponentHandler> handlers = new HashMap<>();

    private AwakeDispatcher(Context context) {
        this.context = context;
        handlers.put(ComponentType.SERVICE_ACTION, new ServiceActionHandler());
        handlers.put(ComponentType.SERVICE_COMPONENT, new ServiceComponentHandler());
        handlers.put(ComponentType.ACTIVITY, new ActivityHandler());
        handlers.put(ComponentType.PROVIDER, new ProviderHandler());
    }

    public static AwakeDispatcher getInstance(Context context) {
        if (null == instance) {
            synchronized (AwakeDispatcher.class) {
                if (null == instance) {
                    // Only the first caller's context is kept; contexts passed in later calls are
                    // ignored.
                    instance = new AwakeDispatcher(context);
                }
            }
        }
        return instance;
    }

    static void dispatchMessage(AwakeDispatcher dispatcher, ComponentType componentType, Context context, PushMessage message) {
        // A component type with no entry in the map gives null here and throws a
        // NullPointerException.
        dispatcher.handlers.get(componentType).handleMessage(context, message);
    }

    public static boolean isAppRunning(Context context) {
        return AppProcessChecker.isAppRunning(context, context.getPackageName());
    }

    public final EventListener getListener() {
        return listener;
    }

    public final void setAwakeType(int type) {
        this.awakeType = type;
    }

    /**
     * 接收到消息
     */
    public final void onReceiveMessage(final Context context, final String packageName, final int eventType, String description, String awakeInfo) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(description) || TextUtils.isEmpty(awakeInfo)) {
            // Concatenating with an empty string turns a null package name into the text null
            // instead of passing null on.
            AwakeHelper.scheduleAwake(context, "" + packageName, 1008, "A receive a incorrect message");
        } else {
            // The event type is stored as the awake type before the task is queued, so AwakeTask
            // later picks callbacks by it.
            this.awakeType = eventType;
            // The executor comes from the context held by the singleton, not the context passed to
            // this method.
            TaskExecutor.getInstance(this.context).execute(new AwakeMessageTask(this, packageName, context, description, awakeInfo));
        }
    }

    public final void dispatchToHandler(ComponentType componentType, Context context, Intent intent, String content) {
        if (null != componentType) {
            this.handlers.get(componentType).handleIntent(context, intent, content);
        } else {
            AwakeHelper.scheduleAwake(context, "null", 1008, "A receive a incorrect message with empty type");
        }
    }

    /**
     * 给开发者提供的接口，用于处理相应的事件
     */
    public final void setListener(EventListener listener) {
        this.listener = listener;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final String getAppId() {
        return appId;
    }

    public final int getAwakeType() {
        return awakeType;
    }
}
