/*
 * Fetches the coupons usable for a payment and delivers them, filtered and sorted, to a
 * CouponListCallback. doInBackground runs the POST on a worker thread and returns the parsed JSON
 * or null. onPostExecute runs on the main thread, so the callback may touch views. The callback
 * receives null when the request or parsing fails or data.coupons is missing, and otherwise a
 * sorted list that may be empty.
 */
package com.bradatro.h2mgc.pay.coupon;

import android.os.AsyncTask;

import com.belsanex.common.cache.Downloader;
import com.belsanex.common.cache.ErrorCode;
import com.belsanex.common.cache.PreferenceStore;
import com.bradatro.h2mgc.channel.ChannelInfo;
import com.bradatro.h2mgc.data.CouponInfo;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CouponListTask extends AsyncTask {
    private CouponListCallback callback;
    private String gameId;
    private long feeValue;
    private String gameName;

    public CouponListTask(CouponListCallback callback, String gameId, String gameName, long feeValue) {
        this.callback = callback;
        this.gameId = gameId;
        this.gameName = gameName;
        this.feeValue = feeValue;
    }

    private org.json.JSONObject fetchCoupons() {
        Downloader downloader = new Downloader("https://api.games.example/stat/coupon/paymentCoupon");
        downloader.setPost(true);
        downloader.addParam("fromApp", "tinygame");
        downloader.addParam("channel", ChannelInfo.getInstance().getChannel());
        // Read from the same preference key that AccountChangeReceiver removes when the account
        // logs out.
        String serviceToken = PreferenceStore.getInstance().getValue("tg_service_token");
        downloader.addParam("serviceToken", serviceToken);
        downloader.addParam("gameId", gameId);
        downloader.addParam("feeValue", String.valueOf(feeValue));
        // Any code other than OK, or a body that does not parse as a JSON object, makes this
        // return null.
        ErrorCode errorCode = downloader.execute();
        if (ErrorCode.OK == errorCode) {
            String res = downloader.getResponse();
            try {
                return new org.json.JSONObject(res);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchCoupons();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Without a callback the parsed result is dropped.
        if (callback == null) {
            return;
        }
        JSONObject res = (JSONObject) result;
        ArrayList coupons = null;
        if (res != null) {
            JSONObject data = res.optJSONObject("data");
            if (data != null) {
                JSONArray couponArray = data.optJSONArray("coupons");
                if (couponArray != null) {
                    coupons = new ArrayList();
                    int count = couponArray.length();
                    for (int i = 0; i < count; ++i) {
                        CouponInfo couponInfo = new CouponInfo(couponArray.optJSONObject(i));
                        // Only coupons worth strictly less than the fee are kept: with feeValue
                        // 600, amounts 500, 600 and 1000 keep just the 500 one, which is tagged
                        // with the game name.
                        if (couponInfo.certAmount < feeValue) {
                            couponInfo.remark = gameName;
                            coupons.add(couponInfo);
                        }
                    }
                    // Sorting happens after filtering, so CouponComparator orders only the kept
                    // coupons.
                    Collections.sort(coupons, new CouponComparator(this));
                }
            }
        }
        callback.onCouponsLoaded(coupons);
    }
}
