/* Stand-in for the ad SDK's entity contract (no registry serves the SDK): marker of responses. */
package com.xiaomi.ad.entity.contract;

public interface IResponseEntity {
}
