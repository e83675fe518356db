package com.bradatro.h2mgc.pay.coupon;

import android.content.Intent;
import android.util.Pair;
import android.view.View;

import com.bradatro.h2mgc.widget.CouponView;

import java.io.Serializable;

/**
 * On an item tap, makes that coupon the selection and returns it straight away together with its
 * amount.
 */
final class CouponClickListener implements View.OnClickListener {
    private AvailCouponListActivity activity;

    CouponClickListener(AvailCouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (view instanceof CouponView) {
            Pair idAndAmount = ((CouponView) view).getIdAndAmount();
            if (idAndAmount == null) {
                return;
            }
            // first is the cert id as a Long and second is the amount. The amount goes out under
            // the same extra key the activity uses.
            if (((Long) idAndAmount.first).longValue() != activity.personalCertId) {
                // 点中了未选中的券
                activity.personalCertId = (Long) idAndAmount.first;
            }
            Intent result = new Intent();
            result.putExtra("ty_personal_certid", activity.personalCertId);
            result.putExtra("ty_cpn_fee_value", (Serializable) idAndAmount.second);
            activity.setResult(AvailCouponListActivity.RESULT_OK, result);
            activity.finish();
        }
    }
}
