/*
 * A share sheet with five buttons (wx, wx_circle, qq, qzone, wb) that shares the ShareInfo given
 * through bindShareInfo. Clicks on wx, wx_circle and wb first run ShareImageTask to turn the image
 * URL into a local file, and ShareImageCallback stores that path before calling onShareItemClick.
 * Clicks on qq and qzone go straight to onShareItemClick and use the remote image URL. Touches
 * pass through ShareDialogTouchListener to a GestureDetector whose listener drags the view down;
 * on release the view either snaps back or dismisses.
 */
package com.bradatro.h2mgc.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.BackgroundExecutor;
import com.belsanex.common.log.Logger;
import com.belsanex.reporter.model.Report;
import com.bradatro.h2mgc.account.sina.WBShareActivity;
import com.bradatro.h2mgc.account.sina.WeiboShareManager;
import com.bradatro.h2mgc.account.tencent.TencentHelper;
import com.bradatro.h2mgc.account.weixin.WeixinShareManager;
import com.bradatro.h2mgc.util.AppUtils;
import com.bradatro.h2mgc.widget.BaseDialogView;
import com.h5litegame.h2mgc.R;
import com.xiaomi.accountsdk.model.ShareInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDialogView extends BaseDialogView implements View.OnClickListener {

    private TextView wxButton;
    private TextView wxCircleButton;
    private TextView qqButton;
    private TextView qzoneButton;
    private TextView weiboButton;
    /**
     * Package-visible so ShareImageTask can read the image URL; bindShareInfo must set it before
     * any button is clicked, because every share method dereferences it.
     */
    ShareInfo shareInfo;
    /**
     * Written by ShareImageCallback; qq and qzone never read it.
     */
    String localImagePath;
    private String gameId;
    private GestureDetector.SimpleOnGestureListener scrollListener = new ShareDialogGestureListener(this);

    private WeixinShareManager wxApi = WeixinShareManager.getInstance();
    private TencentHelper qqApi = TencentHelper.getInstance();
    /**
     * Field initializers run after the superclass constructor, so getContext() is usable here; the
     * cast means the view must be inflated with an Activity context, or construction throws
     * ClassCastException.
     */
    private WeiboShareManager weiboApi = new WeiboShareManager((Activity) getContext());
    /**
     * Package-visible so ShareDialogTouchListener can feed it events.
     */
    GestureDetector gestureDetector = new GestureDetector(getContext(), scrollListener);
    private int touchSlop;

    public ShareDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnTouchListener(new ShareDialogTouchListener(this));
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Performs the share for the clicked button, reports the chosen channel, then dismisses the
     * hosting dialog. It runs directly for qq and qzone, and from ShareImageCallback for the other
     * three.
     */
    void onShareItemClick(View v) {
        // Stays null when Weibo is not installed or the id is unknown, and then no click report is
        // sent; wx and wx_circle set it even when Weixin is missing and only a toast appears.
        String methodType = null;
        switch (v.getId()) {
            case R.id.share_wx:
                methodType = "wx";
                shareToWx(false);
                break;
            case R.id.share_wx_circle:
                methodType = "wx_circle";
                shareToWx(true);
                break;
            case R.id.share_qq:
                methodType = "qq";
                shareToQq();
                break;
            case R.id.share_qzone:
                methodType = "qzone";
                shareToQzone();
                break;
            case R.id.share_wb:
                if (weiboApi.isWeiboInstalled()) {
                    methodType = "weibo";
                    shareToWeibo();
                } else {
                    AppUtils.showToast(R.string.install_weibo);
                }
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(methodType)) {
            JSONObject ev = new JSONObject();
            try {
                ev.put("shareType", methodType);
                new Report.Builder().setEvent("EVENT_CLICK").setPage("share")
                        .setGameId(gameId).setEventParam(ev).create().send();
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
        // The dialog is dismissed whatever the channel, then cleared so a later call skips
        // dismissing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }


    private void shareToWx(boolean circle) {
        if (wxApi.isWeixinAppAvailable()) {
            wxApi.shareWebpage(shareInfo.getTargetUrl(), shareInfo.getTitle(), shareInfo.getSummary(), localImagePath, circle);
        } else {
            AppUtils.showToast(R.string.install_weixin);
        }
    }

    /**
     * Same call as shareToQzone except that the last argument is true.
     */
    private void shareToQq() {
        qqApi.share((Activity) getContext(), shareInfo.getTitle(), shareInfo.getSummary(),
                shareInfo.getImageUrl(), shareInfo.getTargetUrl(), 1, true);
    }

    /**
     * Starts WBShareActivity, then hands the title, summary, link and local image to the Weibo
     * manager.
     */
    private void shareToWeibo() {
        Intent intent = new Intent(getContext(), WBShareActivity.class);
        CommonUtils.startActivitySafely(getContext(), intent);
        weiboApi.shareWebPage(shareInfo.getTitle(), shareInfo.getSummary(), shareInfo.getTargetUrl(), localImagePath);
    }

    private void shareToQzone() {
        qqApi.share((Activity) getContext(), shareInfo.getTitle(), shareInfo.getSummary(),
                shareInfo.getImageUrl(), shareInfo.getTargetUrl(), 1, false);
    }

    /**
     * Stores the data every share method reads and sends a page-view report; it must run before
     * the buttons can be clicked.
     */
    public final void bindShareInfo(ShareInfo shareInfo, String gameId) {
        this.shareInfo = shareInfo;
        this.gameId = gameId;
        new Report.Builder().setEvent("EVENT_PV").setPage("share")
                .setGameId(gameId).create().send();
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId) {
            case R.id.share_wx:
            case R.id.share_wx_circle:
            case R.id.share_wb:
                // These channels share a local copy of the image, so it is fetched first
                BackgroundExecutor.getInstance();
                // The clicked view travels into the callback, so once the image path arrives
                // onShareItemClick can still tell which channel was chosen.
                BackgroundExecutor.execute(
                        new ShareImageTask(this),
                        new ShareImageCallback(this, v));
                break;
            // qq, qzone and any other id need no local image, so the share runs at once.
            default:
                onShareItemClick(v);
                break;
        }

    }

    /**
     * findViewById only finds the buttons once inflation has finished, so the five click listeners
     * are wired here.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        wxButton = findViewById(R.id.share_wx);
        wxButton.setOnClickListener(this);
        wxCircleButton = findViewById(R.id.share_wx_circle);
        wxCircleButton.setOnClickListener(this);
        qqButton = findViewById(R.id.share_qq);
        qqButton.setOnClickListener(this);
        qzoneButton = findViewById(R.id.share_qzone);
        qzoneButton.setOnClickListener(this);
        weiboButton = findViewById(R.id.share_wb);
        weiboButton.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On release, a drag within the touch slop springs back and anything farther dismisses.
        // For example, with a slop of 16 px a view dragged 40 px down has scrollY -40, and since
        // 40 > 16 it is dismissed.
        if(event.getAction() == MotionEvent.ACTION_UP){
            if(Math.abs(getScrollY()) <= touchSlop) {
                scrollTo(0, 0);
            } else {
                dialog.dismiss();
            }
        }
        return super.onTouchEvent(event);
    }
}
