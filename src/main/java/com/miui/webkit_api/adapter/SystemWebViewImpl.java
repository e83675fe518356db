/*
 * Subclasses the platform WebView and adds public methods that reach three protected View methods:
 * the vertical and horizontal scroll-range computations and onOverScrolled. Every constructor
 * passes its arguments straight to the matching platform constructor.
 */
package com.miui.webkit_api.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

class SystemWebViewImpl extends WebView {

    public SystemWebViewImpl(Context context) {
        super(context);
    }

    public SystemWebViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemWebViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SystemWebViewImpl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SystemWebViewImpl(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    // 对外暴露受保护的纵向滚动范围
    public int getVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    /**
     * Public entry to the protected onOverScrolled. WebViewAdapter.onOverScrolled calls it with
     * the four arguments unchanged.
     */
    public void dispatchOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    /**
     * Horizontal counterpart of getVerticalScrollRange, for
     * WebViewAdapter.computeHorizontalScrollRange.
     */
    public int getHorizontalScrollRange() {
        return super.computeHorizontalScrollRange();
    }
}
