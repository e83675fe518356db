/* Stand-in for the ad SDK's base of ad server responses (no registry serves the SDK). */
package com.xiaomi.ad.entity.contract;

public abstract class AdResponseEntityBase extends GsonEntityBase implements IResponseEntity {
    protected AdResponseEntityBase() {
    }
}
