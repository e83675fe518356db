/*
 * Parses the device's Build.VERSION.INCREMENTAL string into a three-part version and reports
 * whether the system is below a required version. A successful parse is cached in a static
 * volatile field, so later calls skip the regex. A failed match is not cached and is retried on
 * each call. Versions compare through one packed integer code.
 */
package com.xiaomi.accountsdk.auth;

import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wrap Build.VERSION.INCREMENTAL
 * <p/>
 * A INCREMENTAL id example is "7.4.10"
 */
public final class IncrementalVersion extends Object implements Comparable {
    private static volatile IncrementalVersion cached = null;
    /**
     * Major must be exactly one digit, and minor and patch one or two digits, so each part fits
     * its 100-wide slot in versionCode.
     */
    private static final Pattern pattern = Pattern.compile("^(\\d)\\.(\\d{1,2})\\.(\\d{1,2})$");

    private int major, minor, patch;

    public IncrementalVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    private int versionCode() {
        // Example: 7.4.10 gives 70000 + 400 + 10 = 70410, which sorts below 7.5.0 at 70500.
        return major * 10000 + minor * 100 + patch;
    }

    private int diffFrom(IncrementalVersion another) {
        if (another == null)
            throw new IllegalArgumentException("another == null");
        return versionCode() - another.versionCode();
    }

    public static boolean isSystemOlderThan(IncrementalVersion requiredVersion, boolean honorZeroVersion) {
        IncrementalVersion version;
        if (null != cached) {
            version = cached;
        } else if (Build.VERSION.INCREMENTAL != null) {
            Matcher matcher = pattern.matcher(Build.VERSION.INCREMENTAL);
            if (matcher.matches()) {
                version = new IncrementalVersion(
                        Integer.valueOf(matcher.group(1)),
                        Integer.valueOf(matcher.group(2)),
                        Integer.valueOf(matcher.group(3)));
                cached = version;
            } else {
                // System version is wrong
                version = null;
            }
        } else {
            // System version is wrong
            version = null;
        }

        // When the system version is unknown this answers false, so callers treat the system as
        // new enough.
        if (null == version) {
            // System version is unknown
            return false;
        } else {
            // A null requiredVersion throws IllegalArgumentException from diffFrom, but only when
            // a system version was parsed.
            return version.diffFrom(requiredVersion) < 0;
        }
    }

    @Override
    public final int compareTo(Object _another) {
        IncrementalVersion another = (IncrementalVersion) _another;
        // An argument of another type throws ClassCastException, and null throws
        // IllegalArgumentException.
        return diffFrom(another);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IncrementalVersion)) return false;
        IncrementalVersion that = (IncrementalVersion) o;
        if (this.major != that.major) return false;
        if (this.minor != that.minor) return false;
        if (this.patch != that.patch) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = major;
        result = 31 * result + minor;
        result = 31 * result + patch;
        return result;
    }
}
