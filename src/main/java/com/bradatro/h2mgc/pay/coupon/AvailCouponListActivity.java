/*
 * Shows the coupons that can pay toward one game purchase and hands the chosen one back to the
 * caller as an activity result. onCreate reads the game id, name, fee and current cert id from the
 * launching intent and runs a CouponListTask on a pool thread. The task calls onCouponsLoaded on
 * the main thread, which fills both the adapter and a local copy of the list. Leaving by the back
 * view or back key returns the current cert id with its amount, and the unused-coupon view returns
 * 0. Tapping a coupon is handled by CouponClickListener, which writes personalCertId on this
 * activity directly.
 */
package com.bradatro.h2mgc.pay.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.belsanex.common.AsyncTaskUtils;
import com.belsanex.common.ScreenUtils;
import com.bradatro.h2mgc.data.CouponInfo;
import com.bradatro.h2mgc.ui.BaseActivity;
import com.bradatro.h2mgc.widget.EmptyLoadingView;
import com.bradatro.h2mgc.widget.RetryCallback;
import com.h5litegame.h2mgc.R;

import java.util.ArrayList;

public class AvailCouponListActivity extends BaseActivity
        implements View.OnClickListener, CouponListCallback, RetryCallback {
    private EmptyLoadingView loadingView;
    private ListView listView;
    private CouponAdapter adapter;
    private String gameId;
    private long feeValue;
    private String gameName;
    /**
     * Package-private so CouponClickListener can read and overwrite it; 0 is what the
     * unused-coupon path sends back.
     */
    long personalCertId;

    /**
     * Copy of the last loaded coupons, kept so returnSelectedCoupon can look up the amount of the
     * chosen cert id.
     */
    private ArrayList coupons = new ArrayList<>();

    private View.OnClickListener itemClickListener = new CouponClickListener(this);

    /**
     * Finds the amount by a linear scan for a matching cert id; if nothing matches, including
     * before the list has loaded, the amount sent back stays 0.
     */
    private void returnSelectedCoupon() {
        long amount = 0;
        for (Object o : coupons) {
            CouponInfo info = (CouponInfo) o;
            if (info.personalCertId == personalCertId) {
                amount = info.certAmount;
                break;
            }
        }
        Intent result = new Intent();
        result.putExtra("ty_personal_certid", personalCertId);
        result.putExtra("ty_cpn_fee_value", amount);
        setResult(RESULT_OK, result);
        finish();
    }


    @Override
    protected String getPageName() {
        return "avail_coupon_list";
    }

    @Override
    public void onRetry() {
        // Re-issues the same request with the values read in onCreate; onCouponsLoaded clears the
        // old list first, so a retry replaces it rather than appending.
        loadingView.showLoadingAndHideEmpty(false, true);
        CouponListTask task = new CouponListTask(this, gameId, gameName, feeValue);
        AsyncTaskUtils.executeOnPool(task, new Void[0]);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideSystemUi(this);
        setContentView(R.layout.avail_coupon_list_layout);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Width above height means landscape, e.g. 2400x1080: the panel width becomes the smaller
        // of 2400 and the view_dimen_1080 size, and its height is fixed; portrait keeps the
        // layout's own size.
        if (metrics != null && metrics.widthPixels > metrics.heightPixels) {
            // 横屏 限制大小
            int maxWidth = getResources().getDimensionPixelSize(R.dimen.view_dimen_1080);
            View contentView = findViewById(R.id.content_layout);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            params.width = Math.min(maxWidth, metrics.widthPixels);
            params.height = getResources().getDimensionPixelSize(R.dimen.view_dimen_900);
        }

        View backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        View unUsedView = findViewById(R.id.un_used_coupon);
        unUsedView.setOnClickListener(this);

        loadingView = findViewById(R.id.loading);
        loadingView.setRetryListener(this);
        loadingView.adjustEmptyTopMargin();
        loadingView.getEmptyView().setMessage(getString(R.string.no_network));
        listView = findViewById(R.id.list_view);
        // The loading view doubles as the list's empty view, so it shows whenever the adapter has
        // no items.
        listView.setEmptyView(loadingView);
        adapter = new CouponAdapter(this);
        adapter.setItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
        Intent intent = getIntent();
        if (intent != null) {
            gameId = intent.getStringExtra("ty_game_id");
            feeValue = intent.getLongExtra("ty_fee_value", 0);
            gameName = intent.getStringExtra("ty_game_name");
            personalCertId = intent.getLongExtra("ty_personal_certid", 0);
            // Set before any items arrive so every bound CouponView receives the current cert id.
            adapter.setPersonalCertId(personalCertId);
            loadingView.showLoadingAndHideEmpty(false, true);
            CouponListTask task = new CouponListTask(this, gameId, gameName, feeValue);
            AsyncTaskUtils.executeOnPool(task, new Void[0]);
        } else {
            // Without an intent there is no game or fee to query, so the screen closes at once.
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.back) {
            returnSelectedCoupon();
        }else if(id==R.id.un_used_coupon){
            // Clearing the field and sending amount 0 tells the caller that no coupon is used.
            personalCertId =0;
            Intent result = new Intent();
            result.putExtra("ty_personal_certid", personalCertId);
            result.putExtra("ty_cpn_fee_value", 0);
            setResult(RESULT_OK, result);
            finish();
        }

    }

    @Override
    public void onCouponsLoaded(ArrayList couponList) {
        coupons.clear();
        // A null list from a failed request and an empty list both end in the empty state.
        if (couponList == null || couponList.isEmpty()) {
            loadingView.showResult(false, false);
        } else {
            loadingView.showResult(true, false);
            coupons.addAll(couponList);
            adapter.setItems(couponList.toArray(new CouponInfo[0]), false);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (android.view.KeyEvent.KEYCODE_BACK == keyCode) {
            returnSelectedCoupon();
            // Returning true consumes the key so the default back handling does not also run after
            // the result is set.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
