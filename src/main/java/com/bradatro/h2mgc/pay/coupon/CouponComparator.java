/*
 * Orders coupons for display: nulls last, then larger certAmount first, larger scope first,
 * coupons whose consumeRuleText equals the literal checked below after the others, and earlier
 * expireTime first.
 */
package com.bradatro.h2mgc.pay.coupon;

import android.text.TextUtils;

import com.bradatro.h2mgc.data.CouponInfo;

import java.util.Comparator;

final class CouponComparator implements Comparator {
    private CouponListTask task;

    CouponComparator(CouponListTask task) {
        this.task = task;
    }

    @Override
    public final int compare(Object a, Object b) {
        // 排序优先级
        // 金额大的靠前，适用范围大的靠前，无门槛的靠后，截止时间早的靠前
        CouponInfo couponA = (CouponInfo) a;
        CouponInfo couponB = (CouponInfo) b;
        // A null sorts after a non-null, and two nulls fall through to the final return 0.
        if (couponA == null) {
            if (couponB != null) {
                return 1;
            }
        } else if (couponB == null) {
            return -1;
        } else {
            // For example, amounts 500 and 300 return -1, so the 500 coupon comes first; only
            // equal amounts reach the scope test.
            if (couponA.certAmount > couponB.certAmount) {
                return -1;
            } else if (couponA.certAmount < couponB.certAmount) {
                return 1;
            } else {
                if (couponA.scope < couponB.scope) {
                    return 1;
                } else if (couponA.scope > couponB.scope) {
                    return -1;
                } else {
                    // If both or neither coupon carries this rule text, the order falls through to
                    // the expiry comparison.
                    if (TextUtils.equals("无门槛", couponA.consumeRuleText)) {
                        if (!TextUtils.equals("无门槛", couponB.consumeRuleText)) {
                            return 1;
                        }
                    } else if (TextUtils.equals("无门槛", couponB.consumeRuleText)) {
                        return -1;
                    }
                    if (couponA.expireTime < couponB.expireTime) {
                        return -1;
                    }
                    if (couponA.expireTime > couponB.expireTime) {
                        return 1;
                    }
                }
            }
            // Equal amount, scope, rule text class and expiry compare as equal, and since
            // Collections.sort is stable they keep the server's order.
            return 0;
        }
        return 0;
    }
}
