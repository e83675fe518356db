/*
 * Asks the server for upload authorization for a local image. On a worker thread it checks the
 * network and the file, hashes the file with MD5 and sends one request with the token, hash and
 * MIME type. The response body, or null on any failure, goes to the listener's onAuthResponse on
 * the main thread, together with the file path.
 */
package com.bradatro.h2mgc.ui.photo;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bradatro.h2mgc.util.CommonUtils;
import com.filedigest.codec.util.Md5Utils;
import com.belsanex.common.AppEnv;
import com.belsanex.common.cache.ErrorCode;
import com.belsanex.common.cache.HttpRequest;
import com.belsanex.common.cache.PreferenceStore;
import com.bradatro.h2mgc.util.BitmapUtils;

import java.io.File;

public final class UploadAvatarTask extends AsyncTask<Object, Object, Object> {

  private PhotoUploadListener callback;
  private String filePath;

  public UploadAvatarTask(String path, PhotoUploadListener callback) {
    filePath = path;
    this.callback = callback;
  }

  // subThread
  private String uploadAvatar() {
    // Returns null before any request when CommonUtils.isNetworkConnected is false, the path is empty, the file is missing
    // or hashing fails.
    if (!CommonUtils.isNetworkConnected(AppEnv.getContext()))
      return null;
    if (TextUtils.isEmpty(filePath))
      return null;
    File file = new File(filePath);
    if (!file.exists())
      return null;

    String md5 = null;
    try {
      md5 = Md5Utils.fileMd5(file);
    } catch (Exception e) {
      return null;
    }
    final HttpRequest request = new HttpRequest("https://api.gamecenter.example/stat/file/uploadHead");
    // No retry, so a failed call yields null at once and onAuthResponse reports the failure.
    request.setRetryOnFailure(false);
    // The token is read at send time; PhotoTypeActivity refuses to start this chain while it is
    // empty.
    request.addParam("serviceToken", PreferenceStore.getInstance().getValue("tg_service_token"));
    request.addParam("fromApp", "tiny_game");
    request.addParam("authType", "1");
    // 上传动作
    request.addParam("httpVerb", "PUT");
    // 上传日期
    request.addParam("date", "");
    request.addParam("canonicalizedHeaders", "");
    // 后缀名
    request.addParam("suffix", "jpg");
    // 文件md5值
    request.addParam("contentMd5", md5);
    // 文件类型
    request.addParam("contentType", BitmapUtils.getImageMimeType(2, file.getName()));
    // Only ErrorCode.OK returns the body; any other code returns null.
    if (request.execute() == ErrorCode.OK) {
      String result = request.getResponse();
      return result;
    }
    return null;
  }

  @Override
  protected final Object doInBackground(Object[] objects) {
    return uploadAvatar();
  }

  @Override
  protected final void onPostExecute(Object result) {
    String authResponse = (String)result;
    super.onPostExecute(authResponse);
    // With no listener the response is dropped.
    if (callback == null)
      return;
    callback.onAuthResponse(filePath, authResponse);
  }
}
