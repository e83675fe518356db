/*
 * Resolves the members of a console-message class through reflection once, then invokes them on
 * given instances. The class comes from the passed object, or is loaded by name when none is
 * given. The constructor and four accessors are looked up when the reflector is built and cached
 * in fields. Each invoke method throws a RuntimeException wrapping the cause, both when its member
 * was not found and when the call itself fails, so callers see one exception type.
 */
package com.miui.webkit_api.console;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

class ConsoleMessageReflector {
    private Class targetClass;

    private Constructor constructor;
    private Method messageLevelMethod;
    private Method messageMethod;
    private Method sourceIdMethod;
    private Method lineNumberMethod;

    /**
     * A null target means the class is loaded from ConsoleMessageWrapper.CLASS_NAME, which lets a
     * reflector be built before any instance exists, as when creating a new message.
     */
    public ConsoleMessageReflector(Object target) {
        try {
            targetClass = target != null ? target.getClass() : ReflectionHelper.getClassLoader().loadClass(ConsoleMessageWrapper.CLASS_NAME);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // Missing members are left null and reported when they are used.
        try {
            // The fourth parameter type is the level enum class resolved by the shared level
            // mapper, so that mapper's class load must succeed first.
            constructor = targetClass.getConstructor(String.class, String.class, int.class, ConsoleMessageWrapper.getConsoleMessageClass());
        } catch (Exception e) {
        }
        try {
            messageLevelMethod = targetClass.getMethod("messageLevel");
        } catch (Exception e) {
        }
        try {
            messageMethod = targetClass.getMethod("message");
        } catch (Exception e) {
        }
        try {
            sourceIdMethod = targetClass.getMethod("sourceId");
        } catch (Exception e) {
        }
        try {
            lineNumberMethod = targetClass.getMethod("lineNumber");
        } catch (Exception e) {
        }
    }

    public Object invokeMessageLevel(Object target) {
        try {
            if (messageLevelMethod == null) {
                throw new NoSuchMethodException("messageLevel");
            }
            return messageLevelMethod.invoke(target);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Object newConsoleMessage(String message, String sourceId, int lineNumber, Object level) {
        try {
            if (constructor == null) {
                throw new NoSuchMethodException("ConsoleMessage");
            }
            // The level must be a constant of that enum class, such as one returned by
            // MessageLevelMapper.fromMessageLevel.
            return constructor.newInstance(message, sourceId, lineNumber, level);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String invokeMessage(Object target) {
        try {
            if (messageMethod == null) {
                throw new NoSuchMethodException("message");
            }
            return (String) messageMethod.invoke(target);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String invokeSourceId(Object target) {
        try {
            if (sourceIdMethod == null) {
                throw new NoSuchMethodException("sourceId");
            }
            return (String) sourceIdMethod.invoke(target);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public int invokeLineNumber(Object target) {
        try {
            if (lineNumberMethod == null) {
                throw new NoSuchMethodException("lineNumber");
            }
            // A null result fails the unboxing inside the try and is wrapped like any other
            // failure.
            return (Integer) lineNumberMethod.invoke(target);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
