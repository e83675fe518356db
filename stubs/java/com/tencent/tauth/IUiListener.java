package com.tencent.tauth;

/** Stand-in for the QQ SDK's result listener (the QQ SDK is not served by any registry). */
public interface IUiListener {
    void onCancel();

    void onComplete(Object response);

    void onError(UiError error);
}
