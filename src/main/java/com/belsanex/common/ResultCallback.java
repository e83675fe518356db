/*
 * Receives the value BackgroundTask.compute returned, which may be null, on MainHandler's thread.
 */
package com.belsanex.common;

public interface ResultCallback {
  void onResult(Object ret);
}
