package com.bradatro.h2mgc.ui.photo;

/**
 * Steps of an avatar upload: the authorisation answer (null on failure), then the upload result.
 */
public interface PhotoUploadListener {
  void onAuthResponse(String filePath, String authResponse);

  void onUploadSuccess(long rid, String filePath);

  void onUploadFailed(long rid, String filePath);
}
