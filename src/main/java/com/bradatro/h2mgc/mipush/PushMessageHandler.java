/*
 * Reads a push message's JSON content into fields, then acts on a click. The special upgrade URL
 * runs UpgradeCheckTask on a thread pool, and any other URL is opened with ACTION_VIEW and tagged
 * as coming from push; both paths then send a click report. Null or empty content leaves every
 * field at its default, so handleClick returns at its empty-url check.
 */
package com.bradatro.h2mgc.mipush;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.AppEnv;
import com.belsanex.common.AsyncTaskUtils;
import com.belsanex.reporter.model.Report;
import com.bradatro.h2mgc.channel.ChannelInfo;
import com.bradatro.h2mgc.update.UpgradeCheckTask;
import com.xiaomi.mipush.sdk.ReceivedMessage;

import org.json.JSONObject;

public final class PushMessageHandler {
  private String gameId;
  private String traceId;
  private int type;
  private String url;
  private int display;
  private long pushId;

  public PushMessageHandler(ReceivedMessage mipushMessage) {
    if (mipushMessage == null) {
      return;
    }
    String content = mipushMessage.getContent();
    if (TextUtils.isEmpty(content)) {
      return;
    }
    // gameId comes from the SDK message id, not from the JSON.
    this.gameId = mipushMessage.getMessageId();
    try {
      // optString and optInt give "" or 0 for missing keys, so a message without pushId is
      // reported on page "push_0"; a parse error leaves the fields read so far.
      JSONObject jsonObject = new JSONObject(content);
      this.traceId = jsonObject.optString("traceId");
      this.type = jsonObject.optInt("type");
      this.url = jsonObject.optString("url");
      this.display = jsonObject.optInt("display");
      this.pushId = jsonObject.optLong("pushId");
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  public final void handleClick() {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    if (TextUtils.equals(url, "tinygamecenter://upgrade")) {
      AsyncTaskUtils.executeOnPool(new UpgradeCheckTask(AppEnv.getContext()), new Void[0]);
    } else {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(url));
      intent.putExtra("com.h5litegame.h2mgc.rprt_from_app",
              "com.h5litegame.h2mgc.rprt_from_push");
      CommonUtils.startActivitySafely(AppEnv.getContext(), intent);
    }
    // Sent only when a URL was present, after whichever branch ran.
    new Report.Builder()
        .setEvent("EVENT_CLICK")
        .setTrace(traceId)
        .setPage("push_" + pushId)
        .setGameId(gameId)
        .setChannel(ChannelInfo.getInstance().getChannel())
        .create()
        .send();
  }
}
