package com.belsanex.common;

import android.content.Context;

/** The application context; the same as {@link AppEnv#getContext()}. */
public final class GlobalContext {
    private GlobalContext() {
    }

    public static Context getContext() {
        return AppEnv.getContext();
    }
}
