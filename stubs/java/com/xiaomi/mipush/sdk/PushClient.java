package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the push service client. It talks to no push service: each call is only recorded
 * in {@link #calls} as {kind, values...}. Replies (command results, messages) reach the app
 * through its {@link PushReceiverBase} receiver.
 */
public final class PushClient {

    public static final List<String[]> calls = Collections.synchronizedList(new ArrayList<String[]>());

    private PushClient() {
    }

    /** Registers the app with the push service. */
    public static void register(Context context, String appId, String appKey) {
        calls.add(new String[] {"register", appId, appKey});
    }

    /** Sets an alias for this device. */
    public static void setAlias(Context context, String alias, String category) {
        calls.add(new String[] {"set-alias", alias, category});
    }

    /** Reports that a message was opened. */
    public static void reportMessageClicked(Context context, ReceivedMessage message) {
        calls.add(new String[] {"click", message == null ? null : message.getMessageId()});
    }
}
