package com.bradatro.h2mgc.util;

public enum LoadState {
    FIRST_REQUEST, // 首次请求中
    OK, // 有数据可以展示
    RESULT_EMPTY_ERROR, // 空白页，完全没有数据
    NO_ANYMORE, // 尾页（没有更多数据）
    IO_ERROR; // IO 错误，例如网络异常

    /**
     * Returns a copy, so callers may modify the array freely.
     */
    public static LoadState[] getValues() {
        return values().clone();
    }
}
