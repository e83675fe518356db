/*
 * Stand-in for the ad SDK's entity base (no registry serves the SDK). The bundled entities map
 * their own @Expose fields through GsonUtils; the base holds no fields, so no JSON name clashes.
 */
package com.xiaomi.ad.entity.contract;

public abstract class GsonEntityBase implements IGsonEntity {
    public GsonEntityBase() {
    }

    /** Name used in log lines about this entity. */
    protected abstract String getTag();
}
