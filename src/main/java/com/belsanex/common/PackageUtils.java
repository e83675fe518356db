package com.belsanex.common;

/** Installed-app check; the same as {@link FileStreamEncoder#isPackageInstalled(String)}. */
public final class PackageUtils {
    private PackageUtils() {
    }

    public static boolean isAppInstalled(String packageName) {
        return FileStreamEncoder.isPackageInstalled(packageName);
    }
}
