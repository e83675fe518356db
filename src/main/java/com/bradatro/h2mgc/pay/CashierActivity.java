/*
 * Presents the cashier for one PayOrderInfo taken from the Intent. The user can take comis credit
 * or one coupon, but the click guards refuse to combine them, and picks Alipay or WeChat Pay. The
 * choice goes back through a PayResultCallback looked up in PayCallbackRegistry by the "_callback"
 * id. onCreate derives comisLimit from the price and comics_money, then sets the starting state in
 * one of three ways: it applies the server's preselected benefit, it auto-picks a coupon once
 * CouponListTask calls onCouponsLoaded, or it applies comis. onClick toggles comis, coupon and
 * channel, and AvailCouponListActivity returns a chosen coupon through onActivityResult. The pay
 * button rechecks the cash due against payInfo.payLimit before reporting status 0, and the back
 * key reports -2.
 */
package com.bradatro.h2mgc.pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.belsanex.common.AppEnv;
import com.belsanex.common.AsyncTaskUtils;
import com.belsanex.common.ScreenUtils;
import com.belsanex.pay.order.PayOrderInfo;
import com.belsanex.reporter.model.Report;
import com.bradatro.h2mgc.AppUtils;
import com.bradatro.h2mgc.channel.ChannelInfo;
import com.bradatro.h2mgc.data.CouponInfo;
import com.bradatro.h2mgc.pay.coupon.AvailCouponListActivity;
import com.bradatro.h2mgc.pay.coupon.CouponListCallback;
import com.bradatro.h2mgc.pay.coupon.CouponListTask;
import com.bradatro.h2mgc.ui.BaseActivity;
import com.bradatro.h2mgc.widget.EmptyLoadingView;
import com.h5litegame.h2mgc.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierActivity extends BaseActivity implements View.OnClickListener, CouponListCallback {

    private ImageView couponIcon;
    private TextView couponValueView;
    private TextView availCouponView;

    // "暂不使用抵用券"，仅在已选用抵用券时显示
    private View noCouponView;
    private View comisLayout;
    private ImageButton comisButton;
    private TextView comisNameView;
    private TextView comisValueView;
    private View comisDivider;
    /**
     * Starts true, but onCreate overwrites it on every path where payInfo is present. While true,
     * the coupon list refuses to open, and comisLimit is subtracted at pay time only while it is
     * true.
     */
    private boolean comisSelected = true;

    private View alipayLayout;
    private ImageButton alipayButton;
    private View wxPayDivider;
    private View wxPayLayout;
    private ImageButton wxPayButton;

    /**
     * Channel reported on payment. It stays WXPAY until a channel click, the pay-method setup in
     * onCreate or a full-cover comis selection changes it to ALIPAY or COMIS.
     */
    private int payChannel = PayType.WXPAY;

    private TextView purchaseNameView;
    private TextView purchasePriceView;
    private TextView payButton;
    /**
     * Read from the "payInfo" extra in onCreate. The click handlers and helpers dereference it, so
     * they rely on it being non-null.
     */
    private PayOrderInfo payInfo;

    // "comicsNumber" is shown in the comis section;
    // if "comicsMoney" is not greater than zero, the comis section is hidden.
    private long comicsNumber;
    private long comicsMoney; // "100" is used to indicate ONE yuan

    private TextView payValueView;
    /**
     * Comis amount that can be applied to this order: the price rounded down to a multiple of 10,
     * capped by comicsMoney. For a positive price it equals the fee only when the price is already
     * a multiple of 10 and comicsMoney covers it.
     */
    private long comisLimit;

    private PayResultCallback payCallback;
    /**
     * Face value of the chosen coupon. The pay check deducts it only while personalCertId is
     * positive, so clearing the coupon can leave an old value here.
     */
    private long couponFee;
    private String gameId;

    private TextView benefitCouponView; // To show the amount of benefit as the user uses cpn or comis
    private EmptyLoadingView loadingView;
    /**
     * Id of the applied coupon. A positive value means a coupon is in use and blocks selecting
     * comis; zero means none.
     */
    private long personalCertId;

    @Override
    protected final boolean isOverlayMode() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Setting the exit animation right after finish gives every close path the disappear
        // transition: pay, back or a missing payInfo.
        overridePendingTransition(0, R.anim.disappear);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 260 is the request code used when launching AvailCouponListActivity. A cancelled result
        // or a missing Intent leaves the current selection untouched.
        if (requestCode == 260 && RESULT_OK == resultCode && data != null) {
            // 读取选择的抵用券
            personalCertId = data.getLongExtra("ty_personal_certid", 0);
            couponFee = data.getLongExtra("ty_cpn_fee_value", 0);
            // A non-positive id means the user picked no coupon, so the view returns to the
            // available-count prompt and the full fee. Otherwise the returned fee is shown as
            // deducted.
            if (personalCertId <= 0) {
                refreshAvailCouponView();
            } else {
                showCouponApplied();
            }
        }
    }

    @Override
    protected final String getPageName() {
        return "cashier";
    }

    @Override
    public void onClick(View view) {
        // These stay empty unless the pay button branch fills them. Other clicks therefore send an
        // event whose "name" is an empty string and which has no "id" key.
        String id = "";
        String name = "";
        Report.Builder report = new Report.Builder().setEvent("EVENT_CLICK").setPage("cashier");

        // payInfo is read before the clicked view is checked, so every click handled here needs a
        // non-null payInfo.
        report.setGameId(payInfo.getGameId());
        report.setChannel(ChannelInfo.getInstance().getChannel());

        switch (view.getId()) {
            case R.id.no_coupon:
                // 清除“已使用的券”
                personalCertId = 0;
                // Only the id is cleared and couponFee keeps its old value. The pay check ignores
                // that value because it deducts couponFee only when personalCertId > 0.
                refreshAvailCouponView();
                break;
            case R.id.avail_coupon:
            case R.id.coupon_layout:
                // Comis and a coupon exclude each other. The list opens only when coupons exist
                // and comis is not selected, and either guard returns before the click report is
                // sent.
                if (payInfo.getAvailCouponCount() <= 0) {
                    com.bradatro.h2mgc.util.AppUtils.showToastWithDuration(R.string.no_coupon, Toast.LENGTH_SHORT);
                    return;
                }

                if (comisSelected) {
                    com.bradatro.h2mgc.util.AppUtils.showToastWithDuration(R.string.coupon_comis_hint, Toast.LENGTH_SHORT);
                    return;
                }
                // 查看所有可用的券
                Intent availCouponIntent = new Intent(this, AvailCouponListActivity.class);
                // Passes the order fee, game details and the current coupon id. The chosen coupon
                // returns in onActivityResult under request code 260.
                availCouponIntent.putExtra("ty_fee_value", payInfo.getFeeValue());
                availCouponIntent.putExtra("ty_game_id", gameId);
                availCouponIntent.putExtra("ty_game_name", payInfo.getProductName());
                availCouponIntent.putExtra("ty_personal_certid", personalCertId);
                startActivityForResult(availCouponIntent, 260);
                break;

            case R.id.comis_layout:
            case R.id.payment_comis:
                // With a coupon applied, comis cannot be toggled. The guard returns without
                // sending the click report.
                if (personalCertId > 0) {
                    com.bradatro.h2mgc.util.AppUtils.showToastWithDuration(R.string.coupon_comis_hint, Toast.LENGTH_SHORT);
                    return;
                }

                // There are three outcomes. If comis covers the whole fee, it becomes the only
                // channel and stays selected on repeated clicks; otherwise the click toggles
                // partial comis off or on. Example: fee 1234 with comisLimit 500 switches the
                // payable between 12.34 and 7.34.
                if (comisLimit >= payInfo.getFeeValue()) {
                    // 游米金足以全额支付
                    payChannel = PayType.COMIS;
                    comisSelected = true;
                    comisButton.setBackgroundResource(R.drawable.pay_check_pressed);
                    comisValueView.setVisibility(View.VISIBLE);
                    // Both third-party buttons are drawn unchecked because comis alone pays the
                    // order in this branch.
                    wxPayButton.setBackgroundResource(R.drawable.shape_paytype_check_normal);
                    alipayButton.setBackgroundResource(R.drawable.shape_paytype_check_normal);
                    benefitCouponView.setVisibility(View.VISIBLE);
                    benefitCouponView.setText(getString(R.string.has_used_comis, 
                                getString(R.string.product_price_no_unit, (payInfo.getFeeValue() / 100.0f))));

                    // Subtracting the fee from itself shows a payable of zero.
                    payValueView.setText(
                        AppEnv.getContext().getString(R.string.product_price,
                                ((payInfo.getFeeValue() - payInfo.getFeeValue()) / 100.0f))
                    );
                    break;
                } else if (comisSelected) {
                    // 取消使用游米金
                    comisSelected = false;
                    // Deselecting restores the full fee and hides the deduction lines; payChannel
                    // keeps its previous value.
                    benefitCouponView.setVisibility(View.GONE);
                    comisButton.setBackgroundResource(R.drawable.shape_paytype_check_normal);
                    comisValueView.setVisibility(View.INVISIBLE);

                    payValueView.setText(
                            AppEnv.getContext().getString(R.string.product_price, (payInfo.getFeeValue()) / 100.0f)
                    );
                    break;
                } else {
                    // Reached only when comis covers part of the fee and was off. The payable
                    // becomes fee minus comisLimit, and the benefit line shows the comis amount.
                    comisSelected = true;
                    comisButton.setBackgroundResource(R.drawable.pay_check_pressed);
                    comisValueView.setVisibility(View.VISIBLE);
                    benefitCouponView.setVisibility(View.VISIBLE);
                    benefitCouponView.setText(getString(R.string.has_used_comis, 
                                   getString(R.string.product_price_no_unit, (comisLimit / 100.0f))));
                    payValueView.setText(AppEnv.getContext().getString(R.string.product_price,
                            ((payInfo.getFeeValue() - comisLimit) / 100.0f)));
                    break;
                }
            case R.id.pay_btn:
                long limit = 0;
                // A payLimit whose amount is 0 turns this check off.
                if (payInfo.payLimit != null && payInfo.payLimit.amount != 0) {
                    // 计算最新的实付金额来跟最新限制金额比较
                    double cashReal =  payInfo.getFeeValue()
                                      - (comisSelected ? comisLimit : 0)
                                      - ((personalCertId > 0) ? couponFee : 0);

                    // cashReal is in hundredths, so it is divided by 100 before the comparison.
                    // Example: fee 5000 with 1000 of comis selected gives 40.0, which is rejected
                    // when the limit amount is 30. On rejection the limit message is shown and the
                    // server's preselected benefit is reapplied instead of paying.
                    if ((cashReal / 100.0d) > payInfo.payLimit.amount) {
                        com.bradatro.h2mgc.util.AppUtils.showToastText(payInfo.payLimit.message, Toast.LENGTH_LONG);
                        applyPreselectedPayInfo();
                        return;
                    }
                }

                if (payCallback != null) {
                    // Status 0 confirms payment. The comis amount sent is comisLimit when comis is
                    // selected and 0 otherwise, and the coupon id is sent as it stands, 0 for
                    // none.
                    payCallback.onPayResult(0, payChannel, comisSelected ? comisLimit : limit, personalCertId);
                }
                // finish only schedules the close, so the method goes on to build and send the
                // click report.
                finish();

                id = "pay_btn";
                // The report label is the channel name, with a comis suffix when comis is
                // selected; the COMIS channel alone gives "comis".
                if (payChannel == PayType.ALIPAY) {
                    name = comisSelected ? "alipay_comis" : "alipay";
                } else if (payChannel == PayType.WXPAY) {
                    name = comisSelected ? "wxpay_comis" : "wxpay";
                } else if (payChannel == PayType.COMIS) {
                    name = "comis";
                }
                break;

            case R.id.alipay_layout:
            case R.id.payment_alipay:
                payChannel = PayType.ALIPAY;
                wxPayButton.setBackgroundResource(R.drawable.shape_paytype_check_normal);
                alipayButton.setBackgroundResource(R.drawable.pay_check_pressed);

                // When comisLimit covers the whole fee, comis is dropped and the full price shown,
                // so the order is paid entirely through Alipay. A partial comis selection stays
                // combined with the channel.
                if (comisLimit >= payInfo.getFeeValue()) {
                    // 游米金足以全额支付时取消游米金
                    comisSelected = false;
                    comisButton.setBackgroundResource(R.drawable.shape_paytype_check_normal);
                    comisValueView.setVisibility(View.INVISIBLE);

                    // 显示原价
                    payValueView.setText(
                            AppEnv.getContext().getString(R.string.product_price, (payInfo.getFeeValue()) / 100.0f)
                    );
                    benefitCouponView.setVisibility(View.GONE);
                }
                break;

            case R.id.payment_wxwappay:
            case R.id.wxpay_layout:
                payChannel = PayType.WXPAY;
                wxPayButton.setBackgroundResource(R.drawable.pay_check_pressed);
                alipayButton.setBackgroundResource(R.drawable.shape_paytype_check_normal);

                // Same rule as the Alipay branch: comis that would cover the whole fee is dropped
                // in favour of WeChat Pay, and partial comis is kept.
                if (comisLimit >= payInfo.getFeeValue()) {
                    // 游米金足以全额支付时取消游米金
                    comisSelected = false;
                    comisButton.setBackgroundResource(R.drawable.shape_paytype_check_normal);
                    comisValueView.setVisibility(View.INVISIBLE);

                    // 显示原价
                    payValueView.setText(getString(
                            R.string.product_price, (payInfo.getFeeValue()) / 100.0f));
                    benefitCouponView.setVisibility(View.GONE);
                }
                break;
            default :
                break;
        }
        // The pay button contributes "pay_btn" under "name" and the channel label under "id". A
        // JSONException is only printed, and the report is still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("name", id);
            if (!TextUtils.isEmpty(name)) {
                json.put("id", name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        report.setEventParam(json);

        report.create()
                .send();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideSystemUi(this);

        setContentView(R.layout.payment_cashier_layout);
        setStatusBarStyle(Color.TRANSPARENT, !AppUtils.isTablet());

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // In landscape the card width is the 1080 dimension, or the screen width if that is
        // narrower, and its height is the 900 dimension. The LayoutParams object is changed in
        // place before the first layout.
        if (metrics != null && metrics.widthPixels > metrics.heightPixels) {
            int width = getResources().getDimensionPixelSize(R.dimen.view_dimen_1080);
            View container = findViewById(R.id.content_layout);
            ViewGroup.LayoutParams params = container.getLayoutParams();

            params.width = Math.min(width, metrics.widthPixels);
            params.height = getResources().getDimensionPixelSize(R.dimen.view_dimen_900);
        }

        Intent intent = getIntent();
        // payInfo is null when the extra is missing; that case is handled further down by
        // finishing.
        payInfo = (PayOrderInfo) intent.getSerializableExtra("payInfo");
        // take removes the callback from the registry, so only this instance receives it. A
        // missing "_callback" extra becomes -1, which never has an entry, so payCallback is null
        // and no result is delivered.
        payCallback = PayCallbackRegistry.take(intent.getLongExtra("_callback", -1));

        // 获取游米金情况
        comicsNumber = intent.getLongExtra("comics_number", 0);
        // comicsMoney decides whether the comis section exists, while comicsNumber is only
        // displayed.
        comicsMoney = intent.getLongExtra("comics_money", 0); // "100" is used to indicate ONE yuan
        gameId = intent.getStringExtra("ty_game_id");

        purchaseNameView = findViewById(R.id.purchase_name);
        purchasePriceView = findViewById(R.id.purchase_price);
        couponIcon = findViewById(R.id.payment_coupon);
        couponIcon.setOnClickListener(this);

        findViewById(R.id.coupon_layout).setOnClickListener(this);
        couponValueView = findViewById(R.id.coupon_value);

        availCouponView = findViewById(R.id.avail_coupon);
        noCouponView = findViewById(R.id.no_coupon);
        noCouponView.setOnClickListener(CashierActivity.this);

        // 游米金
        comisLayout = findViewById(R.id.comis_layout);
        comisLayout.setOnClickListener(CashierActivity.this);
        comisButton = findViewById(R.id.payment_comis);
        comisButton.setOnClickListener(CashierActivity.this);
        comisValueView = findViewById(R.id.comis_value);
        comisNameView = findViewById(R.id.comis_name);
        comisDivider = findViewById(R.id.comis_divider);

        // Without comis money the section and its divider are hidden, and comisLimit then comes
        // out at most 0.
        if (comicsMoney <= 0) {
            comisLayout.setVisibility(View.GONE);
            comisDivider.setVisibility(View.GONE);
        } else {
            // 默认选中游米金
            comisButton.setBackgroundResource(R.drawable.pay_check_pressed);
            comisNameView.setText(getString(R.string.comis_txt_format, comicsNumber));
        }

        alipayLayout = findViewById(R.id.alipay_layout);
        alipayLayout.setOnClickListener(this);
        alipayButton = findViewById(R.id.payment_alipay);
        // Both channel buttons are made visible here; whether their rows show is decided from
        // payMethods further down.
        alipayButton.setVisibility(View.VISIBLE);
        alipayButton.setOnClickListener(this);
        wxPayDivider = findViewById(R.id.wxpay_layout_divider);
        wxPayLayout = findViewById(R.id.wxpay_layout);
        wxPayLayout.setOnClickListener(this);
        wxPayButton = findViewById(R.id.payment_wxwappay);
        wxPayButton.setVisibility(View.VISIBLE);
        wxPayButton.setOnClickListener(this);

        payButton = findViewById(R.id.pay_btn);
        payButton.setOnClickListener(CashierActivity.this);
        payValueView = findViewById(R.id.pay_value);
        benefitCouponView = findViewById(R.id.pay_benefit_coupon_value);

        loadingView = findViewById(R.id.loading);
        loadingView.adjustEmptyTopMargin();

        // A missing order closes the page, but onCreate still runs to the end and sends the
        // page-view report without a game id.
        if (payInfo == null) {
            finish();
        } else {
            int availCouponNum = payInfo.getAvailCouponCount();
            if (availCouponNum > 0) {
                availCouponView.setText(getString(R.string.format_avail_coupon, availCouponNum));
            } else {
                availCouponView.setVisibility(View.GONE);
            }
            purchaseNameView.setText(payInfo.getProductName());
            // Worked example for comisLimit: price 1234 gives round 4 and a cap of 1230. With
            // comicsMoney 2000, comisLimit is 1230 and comis cannot pay in full; with comicsMoney
            // 500 it is 500. A non-positive price skips the rounding.
            long price = payInfo.getFeeValue();
            purchasePriceView.setText(getString(R.string.product_price, price / 100f));

            // 游米金抵扣金额向下取整到角
            long round = (price > 0) ? price % 10 : 0;

            // Description on what "comisLimit" means:
            // if the value is greater than zero, 
            // it means that "comis" can fulfill part or all of the required money;
            // otherwise, "comis" can fulfill none of the needed money.
            comisLimit = Math.min((price > 0 ? price - round : price), comicsMoney);
            // The starting state comes from one of three sources in priority order: a
            // server-preselected benefit, a coupon list to auto-pick from when coupons exist, or
            // comis alone.
            if (payInfo.benefit != null) {
                applyPreselectedPayInfo();
            } else if (availCouponNum > 0) {
                // With coupons available, comis starts off so that a coupon can be applied once
                // CouponListTask reports back through onCouponsLoaded.
                comisSelected = false;
                comisButton.setBackgroundResource(R.drawable.shape_paytype_check_normal);
                comisValueView.setVisibility(View.INVISIBLE);
                payValueView.setText(
                    getString(R.string.product_price, payInfo.getFeeValue() / 100.0f)
                );

                // The loading view stays up until onCouponsLoaded calls showResult.
                loadingView.showLoadingAndHideEmpty(false, true);
                AsyncTaskUtils.executeOnPool(
                        new CouponListTask(CashierActivity.this, gameId, payInfo.getProductName(),
                                payInfo.getFeeValue()), new Void[0]);
            } else {
                // With neither a benefit nor coupons, comis is applied whenever comisLimit is
                // positive, and the payable already includes the deduction.
                payValueView.setText(getString(R.string.product_price,
                        (payInfo.getFeeValue() - comisLimit) / 100.0f));
                if (comisLimit > 0) {
                    comisSelected = true;
                    comisButton.setBackgroundResource(R.drawable.pay_check_pressed);
                    comisValueView.setVisibility(View.VISIBLE);

                    benefitCouponView.setVisibility(View.VISIBLE);
                    benefitCouponView.setText(getString(R.string.has_used_comis,
                            getString(R.string.product_price_no_unit, (comisLimit / 100.0f))));
                } else {
                    comisSelected = false;
                    comisButton.setBackgroundResource(R.drawable.shape_paytype_check_normal);
                    comisValueView.setVisibility(View.INVISIBLE);
                }
            }

            // The deduction text is set on every starting path, shown or not, so later toggles
            // only change its visibility.
            comisValueView.setText(getString(R.string.product_price_minus, comisLimit / 100.0f));

            String[] payMethods = payInfo.getPayMethods();
            // With no payment methods both channel rows are hidden. The toast warns only when
            // comis cannot cover the fee and no coupon is available.
            if ((null == payMethods) || (payMethods.length == 0)) {
                alipayLayout.setVisibility(View.GONE);
                wxPayLayout.setVisibility(View.GONE);
                wxPayDivider.setVisibility(View.GONE);

                if (comisLimit < payInfo.getFeeValue() && availCouponNum <= 0) {
                    com.bradatro.h2mgc.util.AppUtils.showToastWithDuration(R.string.pay_channel_close, 
                            Toast.LENGTH_SHORT);
                }
            } else {
                for (String payMethod : payMethods) {
                    // WeChat Pay is shown and preselected only when comis cannot cover the whole
                    // fee; Alipay is shown regardless but not checked here.
                    if (TextUtils.equals("wxpay", payMethod) && comisLimit < payInfo.getFeeValue()) {
                        wxPayLayout.setVisibility(View.VISIBLE);
                        wxPayButton.setBackgroundResource(R.drawable.pay_check_pressed);
                        payChannel = PayType.WXPAY;
                    } else if (TextUtils.equals("alipay", payMethod)) {
                        alipayLayout.setVisibility(View.VISIBLE);
                    }
                }

                if (payMethods.length > 0) {
                    // If WeChat Pay was not shown, Alipay becomes the checked channel, again only
                    // when comis does not cover the fee. When comis covers it, neither button is
                    // checked here.
                    if (wxPayLayout.getVisibility() != View.VISIBLE && comisLimit < payInfo.getFeeValue()) {
                        alipayButton.setBackgroundResource(R.drawable.pay_check_pressed);
                        payChannel = PayType.ALIPAY;
                        wxPayDivider.setVisibility(View.GONE);
                    }
                }
            }
        }

        // The page-view report is sent on every onCreate, including the path that finishes for a
        // missing order.
        Report.Builder report = new Report.Builder().setEvent("EVENT_PV").setPage("cashier")
                .setChannel(ChannelInfo.getInstance().getChannel());
        if (null != payInfo) {
            report.setGameId(payInfo.getGameId());
        }

        report.create()
                .send();
    }

    // 应用服务器预选的优惠：游米金或抵用券
    private void applyPreselectedPayInfo() {
        // Without a server benefit nothing changes, so the pay-limit rollback then leaves the
        // current selection as it is.
        if (payInfo.benefit == null) { 
            return; 
        }
        if (payInfo.benefit.type == 1) {
            // 通过模拟点击选中游米金
            comisSelected = false;
            // comisSelected is cleared first so the simulated click takes a selecting branch of
            // onClick rather than the one that turns comis off. The click also sends a click
            // report. If a coupon is applied, the click only shows the conflict hint.
            comisLayout.performClick();
        } else {
            // Any other benefit type is treated as a coupon: comis is cleared before the server's
            // coupon id and fee are applied.
            comisSelected = false;
            benefitCouponView.setVisibility(View.GONE);
            comisButton.setBackgroundResource(R.drawable.shape_paytype_check_normal);
            comisValueView.setVisibility(View.INVISIBLE);

            personalCertId = payInfo.benefit.personalCertId;

            couponFee = payInfo.benefit.feeValue;
            showCouponApplied();
        }
    }

    /**
     * Shows the available-coupon count and the full fee. It does not change comis state or
     * couponFee.
     */
    private void refreshAvailCouponView() {
        couponValueView.setVisibility(View.GONE);
        noCouponView.setVisibility(View.GONE);
        availCouponView.setVisibility(View.VISIBLE);
        int couponNum = payInfo.getAvailCouponCount();

        availCouponView.setText(getString(R.string.format_avail_coupon, couponNum));
        benefitCouponView.setVisibility(View.GONE);

        payValueView.setText(
                getString(R.string.product_price, (payInfo.getFeeValue()) / 100.0f));
    }

    /**
     * Shows couponFee as the deduction and fee minus couponFee as the payable, so callers set
     * personalCertId and couponFee first.
     */
    private void showCouponApplied() {
        availCouponView.setVisibility(View.GONE);
        couponValueView.setVisibility(View.VISIBLE);
        noCouponView.setVisibility(View.VISIBLE);
        couponValueView.setText(getString(
                R.string.product_price_minus, couponFee / 100.0f));
        benefitCouponView.setVisibility(View.VISIBLE);
        benefitCouponView.setText(getString(R.string.has_used_coupon,
            getString(R.string.product_price_no_unit, couponFee / 100.0f)));

        payValueView.setText(
                getString(R.string.product_price, (payInfo.getFeeValue() - couponFee) / 100.0f));
    }

    @Override
    public final void onCouponsLoaded(ArrayList coupons) {
        // The loading indicator is hidden even when no coupons come back.
        loadingView.showResult(true, false);
        if (coupons != null && !coupons.isEmpty()) {
            for (Object item : coupons) {
                CouponInfo ci = (CouponInfo) item;
                // 自动选择满足的券
                if (payInfo.getFeeValue() > ci.certAmount) {
                    personalCertId = ci.personalCertId;
                    couponFee = ci.certAmount;
                    showCouponApplied();
                    break;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // Back reports status -2 with zero channel, comis and coupon, then closes; returning false
        // leaves the key unconsumed.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (payCallback != null) {
                payCallback.onPayResult(-2, 0, 0, 0);
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, e);
    }
}
