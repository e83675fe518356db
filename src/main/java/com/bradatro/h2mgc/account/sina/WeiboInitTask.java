/*
 * Runs Weibo setup for a WeiboShareManager off the main thread. It builds the SSO handler from the
 * weakly held activity, then registers the share API against the strongly held one.
 */
package com.bradatro.h2mgc.account.sina;

import android.app.Activity;

import java.lang.ref.WeakReference;

final class WeiboInitTask implements Runnable {

  private WeakReference<Activity> activityRef;
  private WeiboShareManager scopeObj;

  private Activity data;

  WeiboInitTask(WeiboShareManager context, WeakReference<Activity> activityWeakReference, Activity activity) {
    scopeObj = context;
    activityRef = activityWeakReference;
    data = activity;
  }

  @Override
  public final void run() {
    // If the activity has already been collected, setup is skipped and the manager's handlers stay
    // null.
    if (activityRef.get() == null) {
      return;
    }
    scopeObj.initSsoHandler(activityRef.get());
    scopeObj.registerWeiboShareApi(data);
  }
}
