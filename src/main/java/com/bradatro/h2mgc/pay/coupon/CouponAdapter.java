/*
 * Binds CouponInfo items to inflated CouponView rows for the coupon list, giving every row the
 * same click listener and passing the current cert id on each bind.
 */
package com.bradatro.h2mgc.pay.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradatro.h2mgc.data.CouponInfo;
import com.bradatro.h2mgc.widget.ContextListAdapter;
import com.bradatro.h2mgc.widget.CouponView;
import com.h5litegame.h2mgc.R;

public final class CouponAdapter extends ContextListAdapter {

    private LayoutInflater inflater;
    private long personalCertId;
    private View.OnClickListener itemClickListener;

    public CouponAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final View createView(Context context, Object o, ViewGroup viewGroup) {
        CouponView couponView = (CouponView) inflater.inflate(R.layout.coupon_item_layout,
                viewGroup, false);
        // The listener is read when a row is created, so setItemClickListener must come before the
        // adapter is attached; rows made earlier keep the earlier value.
        couponView.setOnClickListener(itemClickListener);
        return couponView;
    }

    public final void setPersonalCertId(long pid) {
        personalCertId = pid;
    }

    public final void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public final void bindView(View view, int i, Object o) {
        CouponInfo couponInfo = (CouponInfo) o;
        // Views that are not CouponView are left unbound.
        if (view instanceof CouponView) {
            ((CouponView) view).bindCoupon(couponInfo, personalCertId);
        }
    }
}
