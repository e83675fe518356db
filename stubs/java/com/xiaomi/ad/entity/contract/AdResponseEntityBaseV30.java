/* Stand-in for the ad SDK's base of v3.0 ad server responses (no registry serves the SDK). */
package com.xiaomi.ad.entity.contract;

public abstract class AdResponseEntityBaseV30 extends AdResponseEntityBase {
    protected AdResponseEntityBaseV30() {
    }
}
