/*
 * Holds one desktop recommendation ad read from JSON through Gson, with the @Expose fields filled
 * by deserialize. Most getters hand back a field as it stands. The launch and timing getters
 * instead read through the nested JumpControl and AdControl objects, and each falls back to a
 * fixed default when that object was absent from the JSON. getTag returns the same name that
 * deserialize passes to the parser.
 */
package com.xiaomi.ad.entity.globalGuessULike;

import com.google.gson.annotations.Expose;
import com.xiaomi.ad.entity.common.AdControl;
import com.xiaomi.ad.entity.common.JumpControl;
import com.xiaomi.ad.entity.contract.AdInfoEntityBase;
import com.xiaomi.ad.entity.util.GsonUtils;

import java.util.List;

public class GlobalDesktopRecommendAdInfo extends AdInfoEntityBase
{
  public static final String TAG = "GlobalDesktopRecommendAdInfo";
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
   * Parses through GsonUtils and passes the class name as the tag, the same string held by TAG and
   * returned by getTag.
   */
  public static final GlobalDesktopRecommendAdInfo deserialize(String json)
  {
    return GsonUtils.fromJsonString(GlobalDesktopRecommendAdInfo.class, json, "GlobalDesktopRecommendAdInfo");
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
   * Returns 0 when the JSON carried no jumpControl object.
   */
  public int getAutoLaunch()
  {
    if (this.jumpControl != null)
      return this.jumpControl.getAutoLaunch();
    return 0;
  }

  /**
   * Returns null when jumpControl is missing, so callers must check the result before using it.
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
   * Returns the stored list itself rather than a copy, so changes the caller makes show up in this
   * entity.
   */
  public List getClickMonitorUrls()
  {
    return this.clickMonitorUrls;
  }

  /**
   * Returns -1 when adControl is absent, which is the same sentinel that getStartTimeInMillis
   * uses.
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
   * Defaults to 1 rather than 0 when jumpControl is absent, unlike getAutoLaunch.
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
   * Without adControl, both the start and end getters report -1, so the ad carries no usable time
   * window.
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
    return "GlobalDesktopRecommendAdInfo";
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
