/*
 * Top-level reply for preinstall ads, which adds an integer code to whatever
 * AdResponseEntityBaseV30 supplies and parses itself from JSON through GsonUtils under its class
 * name.
 */
package com.xiaomi.ad.entity.preinstallad;

import com.google.gson.annotations.Expose;
import com.xiaomi.ad.entity.contract.AdResponseEntityBaseV30;
import com.xiaomi.ad.entity.util.GsonUtils;

public class PreinstallAdResponse extends AdResponseEntityBaseV30
{
  private static final double GSON_CONTENT_VERSION = 1.0D;
  private static final String TAG = "PreinstallAdResponse";

  @Expose
  private int code;

  public static final PreinstallAdResponse deserialize(String json)
  {
    return GsonUtils.fromJsonString(PreinstallAdResponse.class, json, "PreinstallAdResponse");
  }

  /**
   * Gson leaves an int field at 0 when the JSON has no code field.
   */
  public int getCode()
  {
    return this.code;
  }

  @Override
  protected String getTag()
  {
    return "PreinstallAdResponse";
  }
}
