/*
 * Cycles a highlight through the first three child images of a LoadingPointView, one step every
 * 500 ms. Each message's what field is the index to light. The handler resets the previously lit
 * point, highlights the new one and records it in the view. It then schedules the next index,
 * wrapping 2 back to 0, and a missing child ends the loop.
 */
package com.bradatro.h2mgc.widget;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.h5litegame.h2mgc.R;

final class LoadingPointHandler extends Handler {
    private LoadingPointView pointView;

    LoadingPointHandler(LoadingPointView pointView) {
        this.pointView = pointView;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        int pointIndex = message.what;
        if (pointView.activePoint != null) {
            pointView.activePoint.setBackgroundResource(R.drawable.shape_loading_point_nor);
        }
        ImageView point = (ImageView) pointView.getChildAt(pointIndex);
        if (point == null) {
            return;
        }

        point.setBackgroundResource(R.drawable.shape_loading_point_sel);
        pointView.activePoint = point;
        sendEmptyMessageDelayed(++pointIndex == 3 ? 0 : pointIndex, 500L);
    }
}
