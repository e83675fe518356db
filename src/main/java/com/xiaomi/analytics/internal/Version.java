package com.xiaomi.analytics.internal;

public final class Version
  implements Comparable<Version>
{
  private int major = 1;
  private int minor = 0;
  public int patch = 0;

  public Version(String paramString)
  {
    try
    {
      String[] arrayOfString = paramString.split("\\.");
      this.major = Integer.parseInt(arrayOfString[0]);
      this.minor = Integer.parseInt(arrayOfString[1]);
      this.patch = Integer.parseInt(arrayOfString[2]);
      return;
    }
    catch (Exception e)
    {
    }
  }

  public final int compareTo(Version paramVersion)
  {
    if (paramVersion == null)
      return 1;
    if (this.major != paramVersion.major)
      return this.major - paramVersion.major;
    if (this.minor != paramVersion.minor)
      return this.minor - paramVersion.minor;
    return this.patch - paramVersion.patch;
  }

  public final String toString()
  {
    return this.major + "." + this.minor + "." + this.patch;
  }
}
