package org.greenrobot.eventbus;

/**
 * Stand-in for the short (obfuscated) EventBus name the app's code calls: a() is the default bus,
 * d(event) posts to it.
 */
public final class c {
    private static final c INSTANCE = new c();

    private c() {
    }

    public static c a() {
        return INSTANCE;
    }

    public void d(Object event) {
        EventBus.getDefault().post(event);
    }
}
