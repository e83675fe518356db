/* Stand-in for the ad SDK's base of one ad's info (no registry serves the SDK). */
package com.xiaomi.ad.entity.contract;

public abstract class AdInfoEntityBase extends GsonEntityBase {
    protected AdInfoEntityBase() {
    }
}
