/*
 * Opens a game page through GamePage and drives its bridge with client_method_execute calls for
 * h5_pay and hook_pay. It then follows the screens the app starts: CashierActivity, HyDjActivity,
 * the coupon list and UnavailableWXDlg. AsyncTasks run inline and a local server answers the pay
 * endpoints, so most steps finish after one looper idle. answer reads the reply the page got under
 * callback id "cb1". Its retCode is -2 when HyDjActivity returns with no answer set, 0 when paid,
 * -1 for an unpaid coin order and -3 when WeChat is missing. tearDown clears the account and the
 * stored session so a login does not carry into the next test.
 */
package com.bradatro.h2mgc.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belsanex.common.cache.PreferenceStore;
import com.belsanex.pay.HyDjActivity;
import com.belsanex.pay.model.PayAppInfo;
import com.belsanex.pay.order.PayOrderInfo;
import com.bradatro.h2mgc.account.AccountManager;
import com.bradatro.h2mgc.account.TinyAccountInfo;
import com.bradatro.h2mgc.pay.coupon.AvailCouponListActivity;
import com.bradatro.h2mgc.ui.ad.GamePage;
import com.bradatro.h2mgc.widget.EmptyLoadingView;
import com.h5litegame.h2mgc.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** A game page pays through the bridge (h5_pay, hook_pay) and gets its answer under its callback id. */
@RunWith(RobolectricTestRunner.class)
public class PayBridgeTest {
    private StandInServer server;
    private Activity page;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        // Runs AsyncTasks on the calling thread, so server answers are handled before the next
        // line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        page = GamePage.open();
        // Drains screens the game page opened on its own, so next() sees only what the test's
        // calls start.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // screens the game page itself opened
        }
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().setAccountInfo(null);
        PreferenceStore.getInstance().remove("session");
        server.stop();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Robolectric only records starts, so this checks that the next recorded intent names cls,
     * then builds and sets up that screen from it.
     */
    private static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull(cls.getSimpleName() + " not started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The page asks for a purchase; the cashier it opens is returned. */
    private CashierActivity purchase(String param) throws Exception {
        GamePage.call(page, "client_method_execute",
                new JSONObject().put("method", "h5_pay").put("param", new JSONObject(param)), "cb1");
        ShadowLooper.idleMainLooper();
        return next(CashierActivity.class);
    }

    /**
     * Idles first so the reply posted to the page is loaded before it is read.
     */
    private JSONObject answer() throws Exception {
        ShadowLooper.idleMainLooper();
        JSONObject answer = GamePage.lastCallback(page, "cb1");
        assertNotNull("no answer under the page's callback id", answer);
        return answer;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void purchaseIsAnsweredUnpaidByDefault() throws Exception {
        CashierActivity cashier = purchase("{\"feeValue\":600,\"productName\":\"Gems\",\"cpOrderId\":\"cp-1\",\"payMethods\":[\"alipay\"]}");
        assertEquals("Gems", text(cashier, R.id.purchase_name));
        // feeValue 600 shows as ¥6.00, so fees are counted in hundredths of a yuan.
        assertEquals("¥6.00", text(cashier, R.id.pay_value));
        cashier.findViewById(R.id.pay_btn).performClick();
        // Peeks rather than takes the intent, leaving it for next(HyDjActivity.class) to consume
        // and check.
        Intent sdk = shadowOf(app()).peekNextStartedActivity();
        Bundle bundle = sdk.getBundleExtra("_bundle");
        // The only method offered, alipay, reaches the SDK as PayType.ALIPAY, and the cp order id
        // is passed through in the order.
        assertEquals(PayType.ALIPAY, ((PayAppInfo) bundle.getSerializable("_appinfo")).getPayType());
        assertEquals("cp-1", ((PayOrderInfo) bundle.getSerializable("_purchase")).getCpOrderId());
        next(HyDjActivity.class);
        // HyDjActivity returns without an answer set, so the page gets -2.
        assertEquals(-2, answer().getInt("retCode"));
    }

    @Test
    public void purchaseByWeChatIsPaidWhenTheStandInIsSet() throws Exception {
        // Installs a package under WeChat's name with an open SDK version in its metadata, so the
        // cashier finds WeChat installed. Without it, a wxpay purchase is answered with -3, as the
        // next test shows.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x22020001);
        shadowOf(app().getPackageManager()).installPackage(wechat);

        CashierActivity cashier = purchase("{\"feeValue\":600,\"productName\":\"Gems\",\"cpOrderId\":\"cp-1\",\"payMethods\":[\"wxpay\",\"alipay\"]}");
        cashier.findViewById(R.id.pay_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The answer must be set before HyDjActivity is built, so it returns code 0 with order id
        // "sdk-9". The page's reply then carries 0, the cp order id and the SDK's data.
        HyDjActivity.setNextAnswer(0, new JSONObject().put("orderId", "sdk-9"));
        next(HyDjActivity.class);
        JSONObject answer = answer();
        assertEquals(0, answer.getInt("retCode"));
        assertEquals("cp-1", answer.getString("cpOrderId"));
        assertEquals("sdk-9", answer.getJSONObject("data").getString("orderId"));
    }

    @Test
    public void weChatAbsentAnswersMinus3AndSaysSo() throws Exception {
        // No WeChat package is installed and wxpay is the only method, so paying answers -3 and
        // opens the unavailable dialog.
        CashierActivity cashier = purchase("{\"feeValue\":600,\"cpOrderId\":\"cp-1\",\"payMethods\":[\"wxpay\"]}");
        cashier.findViewById(R.id.pay_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(-3, answer().getInt("retCode"));
        next(UnavailableWXDlg.class);
    }

    @Test
    public void rechargeLogsInToThePayPlatformAndAnswersUnderTheCallbackId() throws Exception {
        // A "charge" h5_pay first logs in to the pay platform. It sends the account's token to
        // sdkLogin and stores the session the server returns ("standin-session") in preferences
        // before starting the SDK screen.
        AccountManager.getInstance().setAccountInfo(new TinyAccountInfo("u1", "token-1"));
        GamePage.call(page, "client_method_execute", new JSONObject().put("method", "h5_pay")
                .put("param", new JSONObject("{\"type\":\"charge\",\"payType\":2,\"productCode\":\"coins-60\"}")), "cb1");
        ShadowLooper.idleMainLooper();
        assertTrue(server.last("/coin/order/sdkLogin").bodyText().contains("token-1"));
        assertEquals("standin-session", PreferenceStore.getInstance().getValue("session"));
        next(HyDjActivity.class);
        assertEquals(-2, answer().getInt("retCode"));
    }

    @Test
    public void couponIsPickedFromTheListOrDroppedAndTheAmountFollows() throws Exception {
        // With availCouponCount above zero, the cashier fetches coupons and applies one before any
        // tap, so 1000 shows as ¥5.00.
        CashierActivity cashier = purchase("{\"feeValue\":1000,\"availCouponCount\":2,\"payMethods\":[\"alipay\"]}");
        // the best usable coupon (5 yuan) is applied at once
        assertEquals("¥5.00", text(cashier, R.id.pay_value));

        AvailCouponListActivity list = openCouponList(cashier);
        ListView listView = list.findViewById(R.id.list_view);
        assertEquals(2, listView.getAdapter().getCount());
        // Tapping the second row selects that coupon and finishes the list. The amount becomes
        // ¥9.00, so that coupon takes 1 yuan off.
        listView.getAdapter().getView(1, null, listView).performClick();
        returnTo(cashier, list);
        assertEquals("¥9.00", text(cashier, R.id.pay_value));

        list = openCouponList(cashier);
        // Choosing no coupon returns the full ¥10.00.
        list.findViewById(R.id.un_used_coupon).performClick();
        returnTo(cashier, list);
        assertEquals("¥10.00", text(cashier, R.id.pay_value));
    }

    /**
     * The idle after building the list lets its coupon fetch answer before rows are counted.
     */
    private AvailCouponListActivity openCouponList(CashierActivity cashier) {
        cashier.findViewById(R.id.coupon_layout).performClick();
        AvailCouponListActivity list = next(AvailCouponListActivity.class);
        ShadowLooper.idleMainLooper();
        return list;
    }

    /**
     * Robolectric does not pass results between screens, so this hands the list's result code and
     * intent to the cashier as a real return would. The finishing check ensures the list has
     * already set its result.
     */
    private static void returnTo(CashierActivity cashier, AvailCouponListActivity list) {
        assertTrue(list.isFinishing());
        shadowOf(cashier).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    @Test
    public void couponListShowsTheEmptyViewAndRetries() throws Exception {
        // An error status with an empty body means no coupon is applied (¥10.00), and the list
        // shows its empty view with no rows.
        server.on("/stat/coupon/paymentCoupon", r -> new StandInServer.Response(500, "text/plain", new byte[0]));
        CashierActivity cashier = purchase("{\"feeValue\":1000,\"availCouponCount\":2,\"payMethods\":[\"alipay\"]}");
        assertEquals("¥10.00", text(cashier, R.id.pay_value));
        ListView listView = openCouponList(cashier).findViewById(R.id.list_view);
        assertEquals(0, listView.getAdapter().getCount());
        assertTrue(listView.getEmptyView().isShown());

        // Once the server answers one coupon, the empty view's action button fetches again and the
        // list shows one row.
        server.on("/stat/coupon/paymentCoupon", r -> StandInServer.Response.json(
                "{\"data\":{\"coupons\":[{\"personalCertId\":7,\"certAmount\":300}]}}"));
        ((EmptyLoadingView) listView.getEmptyView()).getEmptyView().getActionButton().performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, listView.getAdapter().getCount());
    }

    /**
     * Pays a 1000 order that the user's coins cover in full (¥0.00 at the cashier). This creates a
     * coin order for comicsMoney=1000 and queries the status of order "standin-order-1"; the
     * status the server gives decides the reply.
     */
    private JSONObject coinOrder(String status) throws Exception {
        server.on("/coin/order/queryOrderStatus", r -> StandInServer.Response.json(
                "{\"code\":200,\"data\":{\"status\":\"" + status + "\"}}"));
        CashierActivity cashier = purchase("{\"feeValue\":1000,\"cpOrderId\":\"cp-2\",\"payMethods\":[\"alipay\"]}");
        assertEquals("¥0.00", text(cashier, R.id.pay_value));
        cashier.findViewById(R.id.pay_btn).performClick();
        JSONObject answer = answer();
        assertTrue(server.last("/coin/order/createOrder").bodyText().contains("comicsMoney=1000"));
        assertTrue(server.last("/coin/order/queryOrderStatus").bodyText().contains("orderId=standin-order-1"));
        return answer;
    }

    @Test
    public void coinOnlyOrderIsPaidOnlyWhenTheServerSaysSo() throws Exception {
        // A balance of 5000 covers the 1000 fee, which is why the cashier shows nothing left to
        // pay.
        server.on("/stat/user/getBaseUserInfo", r -> StandInServer.Response.json(
                "{\"code\":200,\"data\":{\"comicsMoney\":5000,\"comicsNumber\":50000}}"));
        // A waiting status answers -1; only TRADE_SUCCESS answers 0 with the cp order id.
        assertEquals(-1, coinOrder("WAIT_BUYER_PAY").getInt("retCode"));
        JSONObject paid = coinOrder("TRADE_SUCCESS");
        assertEquals(0, paid.getInt("retCode"));
        assertEquals("cp-2", paid.getString("cpOrderId"));
    }

    @Test
    public void hookPayOpensTheRouteAndAPayPageInTheGameIsClosed() throws Exception {
        WebView engine = (WebView) findEngine(page.getWindow().getDecorView());
        android.webkit.WebViewClient client = shadowOf(engine).getWebViewClient();
        String shop = "https://h5.mainsite.example/shop.html";
        // Loads a shop page into the game's web view first, so hook_pay is called while an
        // ordinary page is showing.
        client.onPageStarted(engine, shop, null);
        client.onPageFinished(engine, shop);
        GamePage.call(page, "client_method_execute", new JSONObject("{\"method\":\"hook_pay\",\"param\":"
                + "{\"routeUrl\":\"https://h5.mainsite.example/pay/route\",\"payWay\":2,\"payUrlType\":1}}"), "cb1");
        // hook_pay opens the route url wrapped in an openwebkit link.
        assertEquals("tinygamecenter://openwebkit/https://h5.mainsite.example/pay/route",
                shadowOf(app()).getNextStartedActivity().getDataString());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Three seconds later the game page is still open, because its web view shows the shop and
        // not a pay page.
        assertFalse(page.isFinishing());

        // Once the game's own web view loads a WeChat pay page, the game page closes within three
        // seconds.
        String wxPay = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx1";
        client.onPageStarted(engine, wxPay, null);
        client.onPageFinished(engine, wxPay);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(page.isFinishing());
    }

    /**
     * Depth-first search of the view tree that returns the first WebView it reaches, or null when
     * there is none.
     */
    private static android.view.View findEngine(android.view.View view) {
        if (view instanceof WebView) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = findEngine(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
