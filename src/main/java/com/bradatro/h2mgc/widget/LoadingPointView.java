/*
 * Row of three equal dots, centred and spaced by main_padding_30. The first dot starts with the
 * selected drawable and becomes activePoint. A LoadingPointHandler is created with this view and
 * sent message 0 straight from the constructor.
 */
package com.bradatro.h2mgc.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.h5litegame.h2mgc.R;

public class LoadingPointView extends LinearLayout {
    /**
     * Package-visible. It starts as child 0, the dot drawn as selected.
     */
    ImageView activePoint;

    public LoadingPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        int margin = getResources().getDimensionPixelOffset(R.dimen.main_padding_30);
        int size = getResources().getDimensionPixelOffset(R.dimen.main_padding_24);

        // Only the first dot has no left margin, so the gaps sit between dots and the row stays
        // centred.
        for (int i = 0; i < 3; ++i) {
            ImageView child = new ImageView(context);
            // The params object is attached before its margin is set. The later change still
            // applies because the child holds this same object.
            LinearLayout.LayoutParams layoutParams = new LayoutParams(size, size);
            child.setLayoutParams(layoutParams);
            if (i == 0) {
                layoutParams.leftMargin = 0;
                child.setBackgroundResource(R.drawable.shape_loading_point_sel);
            } else {
                layoutParams.leftMargin = margin;
                child.setBackgroundResource(R.drawable.shape_loading_point_nor);
            }
            addView(child);
        }
        activePoint = (ImageView) getChildAt(0);
        Handler handler = new LoadingPointHandler(this);
        // Sent during construction, before the view is attached or visible.
        handler.sendEmptyMessage(0);
    }
}
