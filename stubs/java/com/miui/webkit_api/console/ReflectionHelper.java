package com.miui.webkit_api.console;

/**
 * Stand-in for the system WebView SDK's class loading helper used by the console package: loads the
 * engine classes from this class's loader.
 */
class ReflectionHelper {
    static ClassLoader getClassLoader() {
        return ReflectionHelper.class.getClassLoader();
    }

    static Class loadClass(String name) {
        try {
            return getClassLoader().loadClass(name);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
