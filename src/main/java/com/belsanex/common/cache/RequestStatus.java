package com.belsanex.common.cache;

/** Result codes of a request, by another name: the values are those of {@link ErrorCode}. */
public final class RequestStatus {
    public static final ErrorCode OK = ErrorCode.OK;

    private RequestStatus() {
    }
}
