/*
 * Dialog page that lets an H5 caller pick or shoot a photo, upload it and get a resource id back.
 * A gallery pick (request 265) or a camera shot (request 264, prepared by CameraFileTask and
 * CameraCaptureCallback) leads to processPhoto, which runs CopyUriTask with ProcessResultCallback.
 * A successful request 266 result runs ReadPhotoTask, UploadStartCallback and UploadAvatarTask,
 * whose response reaches onAuthResponse. That method starts PhotoUploadTask with this activity as
 * listener. onUploadSuccess and onUploadFailed post a TimedEntry with rid, status and callbackId
 * on EventBus and close the page. The helper classes share captureUri and photoUri with this
 * activity.
 */
package com.bradatro.h2mgc.ui.photo;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.AsyncTaskUtils;
import com.belsanex.common.BackgroundExecutor;
import com.belsanex.common.cache.PreferenceStore;
import com.bradatro.h2mgc.AppUtils;
import com.bradatro.h2mgc.model.TimedEntry;
import com.bradatro.h2mgc.ui.BaseActivity;
import com.bradatro.h2mgc.util.DeviceInfo;
import com.bradatro.h2mgc.util.DeviceUtils;
import com.bradatro.h2mgc.util.ImageFileUtils;
import com.bradatro.h2mgc.util.PermissionUtils;
import com.bradatro.h2mgc.widget.LoadingDialog;
import com.h5litegame.h2mgc.R;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 选择图像对话框
 */
public class PhotoTypeActivity extends BaseActivity implements View.OnClickListener, PhotoUploadListener {
  /**
   * Requested together in onCreate under request code 267.
   */
  private static String[] permissions = {
      Manifest.permission.CAMERA,
      Manifest.permission.WRITE_EXTERNAL_STORAGE};
  // 照相机拍照图像
  Uri captureUri;
  // 待上传的图像
  Uri photoUri;
  // H5回调标识
  private String callbackId;

  // 创建临时照片文件
  Uri createTempUri(String fileName) {
    // e.g. "/tmp_camera.jpg" lands directly under the picture cache directory, so each name always
    // maps to the same reused file.
    File file = new File(ImageFileUtils.getPicCachePath() + fileName);
    if (file.exists())
      // 确保一定是新文件
      file.delete();
    try {
      file.createNewFile();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return DeviceInfo.sdkInt >= Build.VERSION_CODES.N
        ? FileProvider.getUriForFile(this, "com.h5litegame.h2mgc.fileprovider", file) : Uri.fromFile(file);
  }

  // 拷贝临时文件
  private void processPhoto(Uri copyUri, String fileName) {
    // 文件读写放在后台做
    BackgroundExecutor.getInstance();
    // On completion the CopyUriTask result goes to ProcessResultCallback, together with the source
    // Uri.
    BackgroundExecutor.execute(new CopyUriTask(this, copyUri, fileName),
        new ProcessResultCallback(this, copyUri));
  }

  @Override
  public final void onUploadFailed(long rid, String authResponse) {
    // Deletes the local file named by the second argument, then tells the H5 side the upload
    // failed with status -1.
    File file = new File(authResponse);
    try {
      // 如果失败，本地也删除
      file.delete();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    EventBus.getDefault().post(new TimedEntry(rid, -1, callbackId));
    // 关闭窗口
    finish();
    // Tablets close without a transition animation; every finish in this class is followed by the
    // same check.
    if (DeviceUtils.isTablet())
      overridePendingTransition(0, 0);
  }

  @Override
  public final void onAuthResponse(String filePath, String authResponse) {
    // A null or empty response, which UploadAvatarTask returns on any failure, only hides the
    // loading dialog and shows a toast; the page stays open.
    if (TextUtils.isEmpty(authResponse)) {
      dismissLoadingDialog();
      com.bradatro.h2mgc.util.AppUtils.showToast(R.string.verify_fail);
      return;
    }
    boolean success = false;
    long rid = -1;
    String authorization = null;
    String date = null;
    com.xiaomi.accountsdk.model.UploadFileInfo fileInfo = null;
    // Expected shape: {"data":{"authResponse":{"rid","authorization","date","fileInfo"}}}. A
    // missing data or authResponse object, or any exception, leaves success false. Missing inner
    // fields do not fail: optLong gives 0 and optString gives an empty string.
    try {
      JSONObject jsonObject = new JSONObject(authResponse);
      JSONObject dataObject = jsonObject.optJSONObject("data");
      if (dataObject != null) {
        JSONObject responseObject = dataObject.optJSONObject("authResponse");
        if (responseObject != null) {
          // 返回此次资源ID
          rid = responseObject.optLong("rid");
          // 返回认证信息
          authorization = responseObject.optString("authorization");
          // 返回日期
          date = responseObject.optString("date");
          // 返回文件信息
          fileInfo = new com.xiaomi.accountsdk.model.UploadFileInfo(responseObject.optJSONObject("fileInfo"));
          success = true;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The loading dialog stays up on the upload path; in this method only the failure branches
    // dismiss it.
    if (success) {
      // 上传文件到文件服务器
      AsyncTaskUtils.executeOnPool(new PhotoUploadTask(rid, filePath, fileInfo, authorization, date, this), new Void[0]);
    } else {
      dismissLoadingDialog();
      File file = new File(filePath);
      try {
        // 如果失败，本地也删除
        file.delete();
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
      com.bradatro.h2mgc.util.AppUtils.showToast(R.string.verify_fail);
    }
  }

  @Override
  public final void onUploadSuccess(long rid, String filePath) {
    // Status 0 in the posted TimedEntry marks success, against -1 in onUploadFailed.
    File file = new File(filePath);
    try {
      // 如果成功，本地也删除
      file.delete();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    // 唤醒H5回调
    EventBus.getDefault().post(new TimedEntry(rid, 0, callbackId));
    // 关闭窗口
    finish();
    if (DeviceUtils.isTablet())
      overridePendingTransition(0, 0);
  }

  @Override
  protected final String getPageName() {
    return "photo_type";
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 265 is the gallery pick started from onClick; a cancelled pick or missing data ends
    // here without a message.
    if (265 == requestCode) {
      if (data == null)
        return;
      if (resultCode != RESULT_OK)
        return;
      Uri uri = data.getData();
      // Before N the picker Uri is used as it is. From N on, two provider hosts are rewritten to a
      // file Uri built from a real path, and any other host keeps its Uri.
      if (DeviceInfo.sdkInt >= Build.VERSION_CODES.N) {
        // 解析相册和文件管理器返回的URI
        String realPath;
        if (TextUtils.equals("com.miui.gallery.open", uri.getHost())) {
          // The last path segment is taken as the full file path.
          realPath = data.getData().getLastPathSegment();
          uri = ImageFileUtils.getFileUri(this, realPath);
        } else if (TextUtils.equals("com.android.fileexplorer.myprovider", uri.getHost())) {
          String str = data.getData().toString();
          // e.g. ".../external_files/DCIM/a.jpg" gives "/DCIM/a.jpg", which is appended to the
          // external storage directory. Without the marker the split yields one part, the index
          // throws and is caught, and the whole Uri string is appended instead.
          try {
            // 取external_files后面的路径
            str = str.split("external_files")[1];
          } catch (Exception e) {
            e.printStackTrace();
          }
          realPath = Environment.getExternalStorageDirectory() + str;
          uri = ImageFileUtils.getFileUri(this, realPath);
        }
        // 拷贝图像文件
        processPhoto(uri, "/tmp_gallery.jpg");
      } else {
        // 拷贝图像文件
        processPhoto(data.getData(), "/tmp_gallery.jpg");
      }
    } else if (264 == requestCode) {
      // Request 264 is the camera launch in CameraCaptureCallback; its photo is read through the
      // captureUri stored there.
      if (resultCode != RESULT_OK)
        return;
      // 拷贝图像文件
      processPhoto(captureUri, "/tmp_crop.jpg");
    } else if (266 == requestCode) {
      if (resultCode != RESULT_OK)
        return;
      // 读文件并上传
      if (TextUtils.isEmpty(PreferenceStore.getInstance().getValue("tg_service_token"))) {
        // Without a stored service token the user is told to log in again and the page closes
        // instead of uploading.
        com.bradatro.h2mgc.util.AppUtils.showToastWithDuration(R.string.retry_login, Toast.LENGTH_LONG);
        finish();
        if (DeviceUtils.isTablet())
          overridePendingTransition(0, 0);
      } else {
        loadingDialog = LoadingDialog.showLoadingDialog(this, getResources().getString(R.string.uploading));
        BackgroundExecutor.getInstance();
        // The path saved by ReadPhotoTask goes to UploadStartCallback, which starts
        // UploadAvatarTask.
        BackgroundExecutor.execute(new ReadPhotoTask(this), new UploadStartCallback(this));
      }
    }
  }

  @Override
  public void onClick(View v) {
    if (v == null)
      return;
    switch (v.getId()) {
      case R.id.close:
        finish();
        if (DeviceUtils.isTablet())
          overridePendingTransition(0, 0);
        break;
      case R.id.picture:
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Opens the system picker over external images; the result comes back as request 265.
        CommonUtils.startActivityForResult(this, intent, 265);
        break;
      case R.id.camera:
        BackgroundExecutor.getInstance();
        // The temp file is made off the main thread, and CameraCaptureCallback then opens the
        // camera.
        BackgroundExecutor.execute(new CameraFileTask(this), new CameraCaptureCallback(this));
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Permissions are requested before the layout is set, and the click handlers do not wait for
    // the answer.
    PermissionUtils.requestPermissions(this, permissions, 267);
    setContentView(R.layout.page_photo_type);
    setStatusBar(0, !AppUtils.isFullScreen());
    Intent intent = getIntent();
    // Echoed in each TimedEntry posted with an upload result; null when the extra or the intent is
    // missing.
    if (intent != null)
      callbackId = intent.getStringExtra("webview_callback_id");
    findViewById(R.id.close).setOnClickListener(this);
    findViewById(R.id.picture).setOnClickListener(this);
    findViewById(R.id.camera).setOnClickListener(this);
  }
}
