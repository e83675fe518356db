/*
 * Declares two operations, an STS URL request and the handling of a scanned login QR code string,
 * each returning a LocalFeaturesManagerFuture and also taking a callback and Handler.
 */
package com.xiaomi.passport.LocalFeatures;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public interface MiLocalFeaturesManager {
    LocalFeaturesManagerFuture getStsUrl(String stsUrl, String extra, String SID, Bundle options, Activity activity, LocalFeaturesManagerCallback callback, Handler handler);

    LocalFeaturesManagerFuture handleLoginQRCodeScanResult(String realQrCodeStr, Activity activity, Bundle options, LocalFeaturesManagerCallback callback, Handler handler);
}
