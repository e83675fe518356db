/*
 * Adapts a console-message object of the loaded class to the local ConsoleMessage API. Getters
 * call the cached reflector on the held target and convert the returned level through the shared
 * mapper. The public constructor goes the other way and builds a new target.
 */
package com.miui.webkit_api.console;

import com.miui.webkit_api.ConsoleMessage;

class ConsoleMessageWrapper {
    static final String CLASS_NAME = "com.miui.webkit.ConsoleMessage";
    private Object target;
    private ConsoleMessageReflector reflector;

    /**
     * Created on first use and shared by all wrappers, since the level constants are the same for
     * every message.
     */
    static MessageLevelMapper levelMapper;

    ConsoleMessageWrapper(Object obj) {
        target = obj;
    }

    public ConsoleMessageWrapper(String message, String sourceId, int lineNumber, ConsoleMessage.MessageLevel messageLevel) {
        // The reflector is created here while target is still null, so it loads the class by name
        // rather than from an instance.
        target = getReflector().newConsoleMessage(message, sourceId, lineNumber, fromMessageLevel(messageLevel));
    }

    static ConsoleMessage.MessageLevel toMessageLevel(Object target) {
        return getLevelMapper().toMessageLevel(target);
    }

    static MessageLevelMapper getLevelMapper() {
        if (levelMapper == null) {
            levelMapper = new MessageLevelMapper();
        }
        return levelMapper;
    }

    static Object fromMessageLevel(ConsoleMessage.MessageLevel level) {
        return getLevelMapper().fromMessageLevel(level);
    }

    static Class getConsoleMessageClass() {
        return getLevelMapper().getEnumClass();
    }

    private ConsoleMessageReflector getReflector() {
        if (reflector == null) {
            reflector = new ConsoleMessageReflector(target);
        }
        return reflector;
    }

    Object getTarget() {
        return target;
    }

    public ConsoleMessage.MessageLevel getLevel() {
        Object messageLevel = getReflector().invokeMessageLevel(target);
        return toMessageLevel(messageLevel);
    }

    public String getMessage() {
        return getReflector().invokeMessage(target);
    }

    public String getSourceId() {
        return getReflector().invokeSourceId(target);
    }

    public int getLineNumber() {
        return getReflector().invokeLineNumber(target);
    }
}
