package com.xiaomi.mipush.sdk;

/**
 * Stand-in for a push message: its id, its content (the payload the app parses) and the alias it
 * was sent to.
 */
public class ReceivedMessage {

    private final String id;
    private final String content;
    private final String alias;

    public ReceivedMessage(String id, String content, String alias) {
        this.id = id;
        this.content = content;
        this.alias = alias;
    }

    public String getMessageId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getAlias() {
        return alias;
    }
}
