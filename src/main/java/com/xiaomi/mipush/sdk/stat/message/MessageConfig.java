/*
 * Holds the stat database file name and its byte-size limit as mutable static fields.
 */
package com.xiaomi.mipush.sdk.stat.message;

public final class MessageConfig {

  public static String DB_NAME = "MessageInfo.db";

  /**
   * 50 MiB, that is 52,428,800 bytes.
   */
  public static long MAX_DB_SIZE = 50 * 1024 * 1024;

}
