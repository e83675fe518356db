/*
 * Maps between the local ConsoleMessage.MessageLevel and the constants of the loaded level enum.
 * The constructor loads the enum class and stores each constant whose name matches a local level.
 * The two map methods then translate by reference comparison, which holds because enum constants
 * are single instances. Unmatched values fall back to TIP.
 */
package com.miui.webkit_api.console;

import com.miui.webkit_api.ConsoleMessage;

class MessageLevelMapper {
    static final String CLASS_NAME = "com.miui.webkit.ConsoleMessage$MessageLevel";

    private Class enumClass;

    /**
     * A field stays null when the loaded enum has no constant of that name.
     */
    private Object tipValue;
    private Object logValue;
    private Object warningValue;
    private Object errorValue;
    private Object debugValue;

    public MessageLevelMapper() {
        this.enumClass = ReflectionHelper.loadClass(CLASS_NAME);
        Object[] enums = enumClass.getEnumConstants();
        // For example, a loaded constant named WARNING equals MessageLevel.WARNING.name() and is
        // stored in warningValue; a constant with any other name is ignored.
        for (Object e : enums) {
            String name = ((Enum) e).name();
            if (name.equals(ConsoleMessage.MessageLevel.TIP.name())) {
                tipValue = e;
            } else if (name.equals(ConsoleMessage.MessageLevel.LOG.name())) {
                logValue = e;
            } else if (name.equals(ConsoleMessage.MessageLevel.WARNING.name())) {
                warningValue = e;
            } else if (name.equals(ConsoleMessage.MessageLevel.ERROR.name())) {
                errorValue = e;
            } else if (name.equals(ConsoleMessage.MessageLevel.DEBUG.name())) {
                debugValue = e;
            }
        }
    }

    public ConsoleMessage.MessageLevel toMessageLevel(Object target) {
        if (target == tipValue) {
            return ConsoleMessage.MessageLevel.TIP;
        } else if (target == logValue) {
            return ConsoleMessage.MessageLevel.LOG;
        } else if (target == warningValue) {
            return ConsoleMessage.MessageLevel.WARNING;
        } else if (target == errorValue) {
            return ConsoleMessage.MessageLevel.ERROR;
        } else if (target == debugValue) {
            return ConsoleMessage.MessageLevel.DEBUG;
        }
        // Reached for an unrecognised object; a null target instead matches the first field that
        // is still null, if any.
        return ConsoleMessage.MessageLevel.TIP;
    }

    public Class getEnumClass() {
        return enumClass;
    }

    public Object fromMessageLevel(ConsoleMessage.MessageLevel messageLevel) {
        Object result;
        if (messageLevel == ConsoleMessage.MessageLevel.TIP) {
            result = tipValue;
        } else if (messageLevel == ConsoleMessage.MessageLevel.LOG) {
            result = logValue;
        } else if (messageLevel == ConsoleMessage.MessageLevel.WARNING) {
            result = warningValue;
        } else if (messageLevel == ConsoleMessage.MessageLevel.ERROR) {
            result = errorValue;
        } else if (messageLevel == ConsoleMessage.MessageLevel.DEBUG) {
            result = debugValue;
        } else {
            // Only reached for a null argument; if the loaded enum had no tip constant, the result
            // is null too.
            result = tipValue;
        }
        return result;
    }
}
