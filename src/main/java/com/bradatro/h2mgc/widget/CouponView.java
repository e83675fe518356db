/*
 * Shows one coupon from a CouponInfo. bindCoupon writes its condition, name, expiry, scope, amount
 * and background into child views, and checks the coupon when its id matches the selected one. The
 * child views are looked up in onFinishInflate, so the view must be inflated from a layout before
 * bindCoupon is called. getIdAndAmount returns the bound coupon's id and amount.
 */
package com.bradatro.h2mgc.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bradatro.h2mgc.data.CouponInfo;
import com.h5litegame.h2mgc.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CouponView extends LinearLayout {
    private TextView amountView;
    private TextView conditionView;
    private TextView nameView;
    private TextView rangeView;
    private TextView expireView;
    private CouponInfo coupon;
    private ImageView checkView;

    public CouponView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final Pair getIdAndAmount() {
        // The Pair holds (personalCertId, certAmount). It is null when no coupon is bound,
        // including after bindCoupon(null).
        return coupon != null ? new Pair(coupon.personalCertId, coupon.certAmount) : null;
    }

    public final void bindCoupon(CouponInfo couponInfo, long personalId) {
        // Stored before the null check, so binding null clears getIdAndAmount. The views keep the
        // text from the previous coupon.
        coupon = couponInfo;
        if (couponInfo == null) {
            return;
        }
        conditionView.setText(couponInfo.consumeRuleDesc);
        nameView.setText(couponInfo.certName);
        // expireTime is treated as milliseconds since the epoch, as the Date constructor takes it.
        // It is shown as a four-digit year, month and day separated by dots.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        expireView.setText(getResources().getString(R.string.format_expire, simpleDateFormat.format(new Date(couponInfo.expireTime))));
        // Scope 0 shows the whole-platform text. Every other value shows the current-game text.
        if (couponInfo.scope == 0) {
            rangeView.setText(getResources().getString(R.string.format_range, getResources().getString(R.string.full_platform)));
        } else {
            rangeView.setText(getResources().getString(R.string.format_range, getResources().getString(R.string.curr_game)));
        }
        // The no-limit background is used only when consumeRuleText equals this fixed string
        // exactly. Any other text, or null, gets the achieve background.
        setBackgroundResource(TextUtils.equals("\u65e0\u95e8\u69db", couponInfo.consumeRuleText) ? R.drawable.no_limit_coupon : R.drawable.achieve_coupon);
        // certAmount is in hundredths and is divided as a long, so the fraction is dropped. For
        // example, 1999 is shown as 19.
        amountView.setText(getResources().getString(R.string.product_price_no_unit_int, Long.valueOf(couponInfo.certAmount / 100L)));
        // Only the coupon whose id equals personalId gets the pressed check mark.
        if (personalId == couponInfo.personalCertId) {
            checkView.setBackgroundResource(R.drawable.pay_check_pressed);
        } else {
            checkView.setBackgroundResource(R.drawable.shape_paytype_check_normal);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        amountView = (TextView) findViewById(R.id.amount);
        conditionView = (TextView) findViewById(R.id.condition);
        nameView = (TextView) findViewById(R.id.name);
        rangeView = (TextView) findViewById(R.id.range);
        expireView = (TextView) findViewById(R.id.expire);
        checkView = (ImageView) findViewById(R.id.check);
    }
}
