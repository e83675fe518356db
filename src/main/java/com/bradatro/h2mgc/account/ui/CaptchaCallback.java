/*
 * Receives a loaded captcha image together with the token that came with it.
 */
package com.bradatro.h2mgc.account.ui;

import android.graphics.Bitmap;

public interface CaptchaCallback {

  void onCaptchaLoaded(Bitmap bitmap, String captchaToken);
}
