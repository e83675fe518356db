/*
 * Shared version thresholds, where 1.3.0 is the minimum package version the loader accepts.
 */
package com.xiaomi.analytics.internal;

final class Versions
{
  static final Version version12 = new Version("1.2.0");
  static final Version version13 = new Version("1.3.0");
}
