package com.bradatro.h2mgc.pay.coupon;

import java.util.ArrayList;

/**
 * 优惠券列表查询 异步回调通知
 */
public interface CouponListCallback {
    /**
     * @param coupons ArrayList of CouponInfo
     */
    void onCouponsLoaded(ArrayList coupons);
}
