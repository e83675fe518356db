/*
 * Declares an empty final class with no members at all.
 */
package com.xiaomi.analytics;

public final class Constants {
}
