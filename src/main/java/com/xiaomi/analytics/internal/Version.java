/*
 * Parses dotted "major.minor.patch" strings and orders them numerically, comparing one field at a
 * time.
 */
package com.xiaomi.analytics.internal;

public final class Version
  implements Comparable<Version>
{
  private int major = 1;
  private int minor = 0;
  public int patch = 0;

  public Version(String version)
  {
    // Parsing stops at the first bad or missing part, which keeps the fields already parsed and
    // the defaults for the rest, so "2.5" becomes 2.5.0 and "x" or null becomes 1.0.0.
    try
    {
      String[] parts = version.split("\\.");
      this.major = Integer.parseInt(parts[0]);
      this.minor = Integer.parseInt(parts[1]);
      this.patch = Integer.parseInt(parts[2]);
      return;
    }
    catch (Exception e)
    {
    }
  }

  public final int compareTo(Version other)
  {
    if (other == null)
      return 1;
    if (this.major != other.major)
      return this.major - other.major;
    if (this.minor != other.minor)
      return this.minor - other.minor;
    return this.patch - other.patch;
  }

  public final String toString()
  {
    return this.major + "." + this.minor + "." + this.patch;
  }
}
