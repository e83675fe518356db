/*
 * Shows a non-cancelable dialog with a message and a spinning image, built only through the static
 * showLoadingDialog factory. The constructor inflates the layout and prepares a rotation animator
 * for the image. show starts that animator, and dismiss or a cancel stops it, so the spin lasts
 * only while the dialog is up.
 */
package com.bradatro.h2mgc.widget;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.h5litegame.h2mgc.R;

public final class LoadingDialog extends Dialog implements DialogInterface.OnCancelListener {
    private TextView messageView;
    private ObjectAnimator rotationAnimator;
    private ImageView loadingView;

    /**
     * 构造函数
     *
     * @param context Context
     * @param message CharSequence
     */
    private LoadingDialog(@NonNull Context context, CharSequence message) {
        super(context, R.style.CustomProgressDialog);
        // Inflated with no parent, so the root's XML layout params are not applied; addContentView
        // below sizes it to match the parent instead.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_progress, null);

        messageView = view.findViewById(R.id.tv_message);
        // A null or empty message leaves the layout's default text in place.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        loadingView = view.findViewById(R.id.loading_view);
        // The animator exists only when the layout has this view, so every later use checks it for
        // null.
        if (loadingView != null) {
            // Turns from 0 to 719 degrees every 1.6 s, about 449 degrees per second. The turn
            // repeats without end at a constant speed because of the linear interpolator.
            rotationAnimator = ObjectAnimator.ofFloat(loadingView, "rotation", 0f, 719f);
            rotationAnimator.setDuration(1600L);
            rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotationAnimator.setInterpolator(new LinearInterpolator());
        }
        addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setOnCancelListener(this);
        // Because the dialog is not cancelable, the back key does not cancel it; onCancel runs
        // only on an explicit cancel().
        setCancelable(false);
    }

    /**
     * 创建并显示一个带旋转动画的加载对话框
     *
     * @param context    context
     * @param tipMessage 要显示的提示消息
     * @return LoadingDialog
     */
    public static LoadingDialog showLoadingDialog(Context context, CharSequence tipMessage) {
        LoadingDialog dialog = new LoadingDialog(context, tipMessage);
        dialog.show();
        return dialog;
    }

    @Override
    public final void dismiss() {
        // Any throwable from the platform dismiss is printed and swallowed, so the animator below
        // is still canceled.
        try {
            super.dismiss();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
    }

    @Override
    public final void show() {
        super.show();
        if (rotationAnimator != null) {
            rotationAnimator.start();
        }
    }
}
