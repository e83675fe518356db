/*
 * Fetches a captcha image from a URL on a background thread, then passes the image and its token
 * to a callback on the main thread. Because the callback is held weakly, a screen closed before
 * the fetch ends is not kept alive; it simply gets no call.
 */
package com.bradatro.h2mgc.account.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Pair;

import com.xiaomi.accountsdk.account.CaptchaFetcher;

import java.lang.ref.WeakReference;

public final class CaptchaLoadTask extends AsyncTask {

  private String captchaToken;
  private WeakReference callbackRef;
  private String captchaUrl;

  public CaptchaLoadTask(CaptchaCallback callback, String captchaUrl) {
    this.callbackRef = new WeakReference<>(callback);
    this.captchaUrl = captchaUrl;
  }

  @Override
  protected final Object doInBackground(Object[] voids) {
    Pair<Bitmap, String> capt = CaptchaFetcher.getCaptcha(captchaUrl);
    // When the fetch fails, both the image and the token stay null, and the callback still
    // receives both.
    if (capt != null) {
      this.captchaToken = capt.second;
      return capt.first;
    }
    return null;
  }

  @Override
  protected final void onPostExecute(Object obj) {
    Bitmap captchaBmp = (Bitmap) obj;
    super.onPostExecute(captchaBmp);
    if (this.callbackRef.get() != null) {
      ((CaptchaCallback) this.callbackRef.get()).onCaptchaLoaded(captchaBmp, this.captchaToken);
    }
  }
}
