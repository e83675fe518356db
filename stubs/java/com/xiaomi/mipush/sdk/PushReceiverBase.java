package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for the push SDK's receiver base. The push service (or a test) sends ACTION with the
 * extra EXTRA_KIND and the values of that kind; onReceive builds the {@link CommandMessage} or
 * {@link ReceivedMessage} and calls the matching method:
 * command / register: EXTRA_COMMAND, EXTRA_ARGUMENTS (String[]), EXTRA_RESULT (long) to
 * onCommandResult / onReceiveRegisterResult;
 * message / click: EXTRA_ID, EXTRA_CONTENT, EXTRA_ALIAS to onReceivePassThroughMessage (pass-through)
 * / onNotificationMessageClicked (clicked);
 * permission: EXTRA_PERMISSIONS (String[]) to onRequirePermissions.
 */
public abstract class PushReceiverBase extends BroadcastReceiver {

    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_KIND = "kind";
    public static final String KIND_COMMAND = "command";
    public static final String KIND_REGISTER = "register";
    public static final String KIND_MESSAGE = "message";
    public static final String KIND_CLICK = "click";
    public static final String KIND_PERMISSION = "permission";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_ARGUMENTS = "arguments";
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_ALIAS = "alias";
    public static final String EXTRA_PERMISSIONS = "permissions";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String kind = String.valueOf(intent.getStringExtra(EXTRA_KIND));
        switch (kind) {
            case KIND_COMMAND:
            case KIND_REGISTER:
                String[] args = intent.getStringArrayExtra(EXTRA_ARGUMENTS);
                CommandMessage command = new CommandMessage(intent.getStringExtra(EXTRA_COMMAND),
                        args == null ? null : new ArrayList<>(Arrays.asList(args)),
                        intent.getLongExtra(EXTRA_RESULT, 0L));
                if (KIND_REGISTER.equals(kind)) {
                    onReceiveRegisterResult(context, command);
                } else {
                    onCommandResult(context, command);
                }
                break;
            case KIND_MESSAGE:
            case KIND_CLICK:
                ReceivedMessage message = new ReceivedMessage(intent.getStringExtra(EXTRA_ID),
                        intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_ALIAS));
                if (KIND_CLICK.equals(kind)) {
                    onNotificationMessageClicked(context, message);
                } else {
                    onReceivePassThroughMessage(context, message);
                }
                break;
            case KIND_PERMISSION:
                onRequirePermissions(context, intent.getStringArrayExtra(EXTRA_PERMISSIONS));
                break;
            default:
                break;
        }
    }

    /** A command result. */
    public void onCommandResult(Context context, CommandMessage message) {
    }

    /** The register result. */
    public void onReceiveRegisterResult(Context context, CommandMessage message) {
    }

    /** A pass-through message. */
    public void onReceivePassThroughMessage(Context context, ReceivedMessage message) {
    }

    /** A notification message the user clicked. */
    public void onNotificationMessageClicked(Context context, ReceivedMessage message) {
    }

    /** The push service needs these runtime permissions. */
    public void onRequirePermissions(Context context, String[] permissions) {
    }
}
