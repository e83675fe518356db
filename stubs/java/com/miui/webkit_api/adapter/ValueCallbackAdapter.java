package com.miui.webkit_api.adapter;

import com.miui.webkit_api.ValueCallback;

/**
 * Stand-in sibling of the system WebView SDK's adapters: passes android.webkit values to the API's
 * ValueCallback unchanged.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
class ValueCallbackAdapter implements android.webkit.ValueCallback {
    private final ValueCallback callback;

    ValueCallbackAdapter(ValueCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(Object value) {
        callback.onReceiveValue(value);
    }
}
