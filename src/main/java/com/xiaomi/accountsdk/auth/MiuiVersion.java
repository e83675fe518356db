/*
 * Parses Build.VERSION.INCREMENTAL into a comparable major.minor version when it has the form V,
 * four dot-separated numbers and a seven-letter uppercase suffix. Only the first two numbers are
 * kept. The first successful parse is cached in a static volatile field, while a failed match is
 * retried on each call.
 */
package com.xiaomi.accountsdk.auth;

import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wrap the Miui Internal version name.
 * <p/>
 * Example like "V6.0.9.0.DHCCNDE"
 */
public final class MiuiVersion extends Object implements Comparable {
    private static volatile MiuiVersion cached = null;
    /**
     * The third and fourth numbers and the suffix must be present but are not captured, so builds
     * that differ only there compare equal.
     */
    private static final Pattern pattern = Pattern.compile("^V(\\d+)\\.(\\d+)\\.\\d+\\.\\d+\\.[A-Z]{7}$");

    private int major, minor;

    public MiuiVersion(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    private int versionCode() {
        // Example: V6.0.9.0.ABCDEFG gives 6 * 100 + 0 = 600, and V6.1 gives 601.
        return major * 100 + minor;
    }

    private int diffFrom(MiuiVersion another) {
        if (another == null)
            throw new IllegalArgumentException("another == null");
        return versionCode() - another.versionCode();
    }

    public static boolean isSystemOlderThan(MiuiVersion requiredVersion, boolean honorZeroVersion) {
        MiuiVersion version;
        if (null != cached) {
            version = cached;
        } else if (Build.VERSION.INCREMENTAL != null) {
            Matcher matcher = pattern.matcher(Build.VERSION.INCREMENTAL);
            if (matcher.matches()) {
                version = new MiuiVersion(
                        Integer.valueOf(matcher.group(1)),
                        Integer.valueOf(matcher.group(2)));
                cached = version;
            } else {
                // System version is wrong
                version = null;
            }
        } else {
            // System version is wrong
            version = null;
        }

        // An unknown system version answers false. A null requiredVersion throws
        // IllegalArgumentException from diffFrom, but only when a system version is known.
        if (null == version) {
            // System version is unknown
            return false;
        } else {
            return version.diffFrom(requiredVersion) < 0;
        }
    }

    @Override
    public final int compareTo(Object _another) {
        MiuiVersion another = (MiuiVersion) _another;
        return diffFrom(another);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MiuiVersion)) return false;
        MiuiVersion that = (MiuiVersion) o;
        if (this.major != that.major) return false;
        if (this.minor != that.minor) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = major;
        result = 31 * result + minor;
        return result;
    }
}
