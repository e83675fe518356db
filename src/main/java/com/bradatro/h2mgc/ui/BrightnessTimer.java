/*
 * A CountDownTimer that, when it runs out, saves the current screen brightness and sets it to 0.1.
 * stop() cancels the countdown and restores the saved value only if the dimming already happened.
 * Ticks do nothing.
 */
package com.bradatro.h2mgc.ui;

import android.app.Activity;
import android.os.CountDownTimer;

import com.belsanex.common.ScreenUtils;

/**
 * Dims the screen after a time without touches; stop() cancels and gives back the brightness.
 */
public class BrightnessTimer extends CountDownTimer {
    private final Activity activity;
    /**
     * Stays -1 until onFinish reads the real value; it is restored only while dimmed is true, so
     * -1 is never written back.
     */
    private float savedBrightness = -1f;
    private boolean dimmed;

    public BrightnessTimer(long millisInFuture, long interval, Activity activity) {
        super(millisInFuture, interval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        savedBrightness = ScreenUtils.getScreenBrightness(activity);
        ScreenUtils.setScreenBrightness(activity, 0.1f);
        dimmed = true;
    }

    public void stop() {
        cancel();
        if (dimmed) {
            ScreenUtils.setScreenBrightness(activity, savedBrightness);
            dimmed = false;
        }
    }
}
