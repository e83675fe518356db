/* Stand-in for the ad SDK's entity contract (no registry serves the SDK): marker of Gson entities. */
package com.xiaomi.ad.entity.contract;

public interface IGsonEntity {
}
