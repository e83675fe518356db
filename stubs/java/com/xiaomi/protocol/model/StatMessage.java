package com.xiaomi.protocol.model;

/**
 * Stub of the push protocol's stat record: its type, raw content and time.
 */
public class StatMessage {

    public int messageType;
    public String content;
    public long time;

    public StatMessage(int messageType, String content, long time) {
        this.messageType = messageType;
        this.content = content;
        this.time = time;
    }
}
