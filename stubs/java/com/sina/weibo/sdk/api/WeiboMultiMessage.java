package com.sina.weibo.sdk.api;

/** Stand-in for the old Weibo SDK's share message holding one media object. */
public class WeiboMultiMessage {
    public Object mediaObject;
}
