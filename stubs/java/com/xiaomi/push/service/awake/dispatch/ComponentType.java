package com.xiaomi.push.service.awake.dispatch;

/**
 * Stub of the push SDK's awake target kinds.
 */
public enum ComponentType {
    SERVICE_ACTION, SERVICE_COMPONENT, ACTIVITY, PROVIDER
}
