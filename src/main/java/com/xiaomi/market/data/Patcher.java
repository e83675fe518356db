/*
 * Loads a native patching library once per process behind a lazily created singleton and forwards
 * patch requests to it; when loading failed, patch returns -1 instead of calling the native
 * method.
 */
package com.xiaomi.market.data;

public class Patcher {

  private boolean loaded;

  private static volatile Patcher sInstance;

  private Patcher() {
    loaded = false;
    // Any Throwable from loading, such as UnsatisfiedLinkError, is caught, so construction never
    // fails and loaded just stays false.
    try {
      System.loadLibrary("patcher_game_jni");
      loaded = true;
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public static Patcher getInstance() {
    if (sInstance == null) {
      synchronized (Patcher.class) {
        if (sInstance == null) {
          sInstance = new Patcher();
        }
      }
    }
    return sInstance;
  }

  public final int patch(String oldFile, String newFile, String patchFile) {
    if (!loaded) {
      return -1;
    }
    return applyPatch(oldFile, newFile, patchFile);
  }

  public native int applyPatch(String oldFile, String newFile, String patchFile);

  public final boolean isLoaded() {
    return loaded;
  }
}
