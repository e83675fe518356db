/*
 * Looks up this app's installed package info on a background thread. Back on the main thread it
 * copies versionName and versionCode into DeviceInfo and reports them through ReportBaseParams.
 * DeviceInfo.init creates and starts it.
 */
package com.bradatro.h2mgc.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.belsanex.reporter.model.ReportBaseParams;

final class PackageInfoTask extends AsyncTask {
    private Context context;

    public PackageInfoTask(Context context) {
        this.context = context;
    }

    private PackageInfo getPackageInfo() {
        PackageManager pm = context.getPackageManager();
        PackageInfo pkgInfo = null;
        try {
            // Flag 0 requests no extra sections; any failure is printed and gives null.
            pkgInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return pkgInfo;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return getPackageInfo();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        PackageInfo pkgInfo = (PackageInfo) obj;
        super.onPostExecute(pkgInfo);

        // Null means the lookup failed, so the defaults set at init stay in place.
        if (pkgInfo != null) {
            DeviceInfo.sdkVersion = pkgInfo.versionName;
            DeviceInfo.sdkVersionCode = pkgInfo.versionCode;
            ReportBaseParams.updateVersionInfo(DeviceInfo.sdkVersionCode, DeviceInfo.sdkVersion);
        }
    }
}
