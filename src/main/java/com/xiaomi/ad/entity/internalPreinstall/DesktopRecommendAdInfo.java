/*
 * Holds one desktop recommendation ad for the internal preinstall flow, parsed from JSON by Gson
 * into its @Expose fields. Plain getters return those fields unchanged. The launch getters
 * delegate to JumpControl and the timing getters to AdControl, and each substitutes a fixed
 * default when its nested object is null. The parse tag and getTag share the class name.
 */
package com.xiaomi.ad.entity.internalPreinstall;

import com.google.gson.annotations.Expose;
import com.xiaomi.ad.entity.common.AdControl;
import com.xiaomi.ad.entity.common.JumpControl;
import com.xiaomi.ad.entity.contract.AdInfoEntityBase;
import com.xiaomi.ad.entity.util.GsonUtils;

import java.util.List;

public class DesktopRecommendAdInfo extends AdInfoEntityBase
{
  public static final String TAG = "DesktopRecommendAdInfo";
  private static final double GSON_CONTENT_VERSION = 1.0D;

  @Expose
  private AdControl adControl;

  @Expose
  private int adId;

  @Expose
  private long apkSize;

  @Expose
  private String appName;

  @Expose
  private String categoryName;

  @Expose
  private List clickMonitorUrls;

  @Expose
  private String iconUrl;

  @Expose
  private JumpControl jumpControl;

  @Expose
  private String landingPageUrl;

  @Expose
  private String packageName;

  @Expose
  private boolean showAdMark;

  @Expose
  private String summary;

  @Expose
  private String tagId;

  @Expose
  private int targetType;

  @Expose
  private String title;

  @Expose
  private List viewMonitorUrls;

  /**
   * Delegates to GsonUtils with the class name as the tag, matching TAG and getTag.
   */
  public static final DesktopRecommendAdInfo deserialize(String json)
  {
    return GsonUtils.fromJsonString(DesktopRecommendAdInfo.class, json, "DesktopRecommendAdInfo");
  }

  public AdControl getAdControl()
  {
    return this.adControl;
  }

  public int getAdId()
  {
    return this.adId;
  }

  public long getApkSize()
  {
    return this.apkSize;
  }

  public String getAppName()
  {
    return this.appName;
  }

  /**
   * Falls back to 0 if jumpControl was not present in the JSON.
   */
  public int getAutoLaunch()
  {
    if (this.jumpControl != null)
      return this.jumpControl.getAutoLaunch();
    return 0;
  }

  /**
   * Null without jumpControl, so the result must be checked before use.
   */
  public String getCallee()
  {
    if (this.jumpControl != null)
      return this.jumpControl.getCallee();
    return null;
  }

  public String getCategoryName()
  {
    return this.categoryName;
  }

  /**
   * Hands out the field's own list, not a copy.
   */
  public List getClickMonitorUrls()
  {
    return this.clickMonitorUrls;
  }

  /**
   * Returns -1 instead of a real end time when adControl is null.
   */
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
   * Falls back to 1 without jumpControl, a different default from getAutoLaunch's 0.
   */
  public int getMode()
  {
    if (this.jumpControl != null)
      return this.jumpControl.getMode();
    return 1;
  }

  public String getPackageName()
  {
    return this.packageName;
  }

  /**
   * Uses the same -1 fallback as the end time, so a missing adControl gives start = end = -1.
   */
  public long getStartTimeInMillis()
  {
    if (this.adControl != null)
      return this.adControl.getStartTimeInMills();
    return -1L;
  }

  public String getSummary()
  {
    return this.summary;
  }

  @Override
  protected String getTag()
  {
    return "DesktopRecommendAdInfo";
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

  public boolean isShowAdMark()
  {
    return this.showAdMark;
  }
}
