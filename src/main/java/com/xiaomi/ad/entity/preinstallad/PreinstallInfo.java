/*
 * Describes one preinstall ad parsed from JSON by Gson. After a successful parse, it also keeps
 * the raw JSON text as passback. Launch settings come from the nested JumpControl and the time
 * window from AdControl, with fixed defaults when either is null. isInvalid combines the two time
 * getters with the current clock to decide whether the ad falls outside its window.
 */
package com.xiaomi.ad.entity.preinstallad;

import com.google.gson.annotations.Expose;
import com.xiaomi.ad.entity.common.AdControl;
import com.xiaomi.ad.entity.common.JumpControl;
import com.xiaomi.ad.entity.contract.AdInfoEntityBase;
import com.xiaomi.ad.entity.util.GsonUtils;
import com.xiaomi.ad.internal.common.util.MLog;

import java.util.List;

public class PreinstallInfo extends AdInfoEntityBase
{
  private static final String TAG = "PreinstallInfo";
  private static final double GSON_CONTENT_VERSION = 1.0D;

  @Expose
  private AdControl adControl;

  @Expose
  private String appClientId;

  @Expose
  private String appRef;

  @Expose
  private String appSignature;

  @Expose
  private List clickMonitorUrls;

  @Expose
  private String iconUrl;

  @Expose
  private JumpControl jumpControl;

  @Expose
  private String landingPageUrl;

  @Expose
  private String nonce;

  @Expose
  private String packageName;
  // Raw JSON this entity was parsed from
  private String passback;

  @Expose
  private String tagId;

  @Expose
  private int targetType;

  @Expose
  private String title;

  @Expose
  private List viewMonitorUrls;

  /**
   * Private, so instances come only from Gson inside deserialize, which fills the fields by
   * reflection.
   */
  private PreinstallInfo()
  {
  }

  public static final PreinstallInfo deserialize(String json)
  {
    // The class name is passed as the tag, the same string getTag returns.
    PreinstallInfo info = GsonUtils.fromJsonString(PreinstallInfo.class, json, "PreinstallInfo");
    // Passback is stored only when parsing produced an object; on a null result, null is returned
    // unchanged.
    if (info != null)
      info.setPassback(json);
    return info;
  }

  /**
   * Private, so passback is written only by deserialize, right after parsing.
   */
  private void setPassback(String passback)
  {
    this.passback = passback;
  }

  public AdControl getAdControl()
  {
    return this.adControl;
  }

  public String getAppClientId()
  {
    return this.appClientId;
  }

  public String getAppRef()
  {
    return this.appRef;
  }

  public String getAppSignature()
  {
    return this.appSignature;
  }

  /**
   * Returns 0 when jumpControl is absent.
   */
  public int getAutoLaunch()
  {
    if (this.jumpControl != null)
      return this.jumpControl.getAutoLaunch();
    return 0;
  }

  /**
   * Returns null when jumpControl is absent.
   */
  public String getCallee()
  {
    if (this.jumpControl != null)
      return this.jumpControl.getCallee();
    return null;
  }

  public List getClickMonitorUrls()
  {
    return this.clickMonitorUrls;
  }

  public long getEndTimeInMillis()
  {
    if (this.adControl != null)
      return this.adControl.getEndTimeInMills();
    return -1L;
  }

  public String getIconUrl()
  {
    return this.iconUrl;
  }

  public JumpControl getJumpControl()
  {
    return this.jumpControl;
  }

  public String getLandingPageUrl()
  {
    return this.landingPageUrl;
  }

  /**
   * Defaults to 1 when jumpControl is absent.
   */
  public int getMode()
  {
    if (this.jumpControl != null)
      return this.jumpControl.getMode();
    return 1;
  }

  public String getNonce()
  {
    return this.nonce;
  }

  public String getPackageName()
  {
    return this.packageName;
  }

  /**
   * Returns the exact JSON string given to deserialize, or null if it was never set.
   */
  public String getPassback()
  {
    return this.passback;
  }

  public long getStartTimeInMillis()
  {
    if (this.adControl != null)
      return this.adControl.getStartTimeInMills();
    return -1L;
  }

  @Override
  protected String getTag()
  {
    return "PreinstallInfo";
  }

  public String getTagId()
  {
    return this.tagId;
  }

  public int getTargetType()
  {
    return this.targetType;
  }

  public String getTitle()
  {
    return this.title;
  }

  public List getViewMonitorUrls()
  {
    return this.viewMonitorUrls;
  }

  // Invalid when the time window is inverted or the current time lies outside it
  public boolean isInvalid()
  {
    // Both bounds are -1 without adControl, so startTime equals endTime and the inverted check
    // passes. The current time then exceeds -1, so the ad is reported invalid.
    long startTime = getStartTimeInMillis();
    long endTime = getEndTimeInMillis();
    MLog.d("PreinstallInfo", "startTime=" + startTime + "&endTime=" + endTime + "&cureTime" + System.currentTimeMillis());
    // For example, start 2000 and end 1000 is rejected here without reading the clock.
    if (startTime > endTime)
      return true;
    long currentTime = System.currentTimeMillis();
    // The bounds are inclusive: with start 1000, end 2000 and now at 2000, neither comparison
    // holds, so the ad stays valid.
    return (startTime > currentTime) || (currentTime > endTime);
  }
}
