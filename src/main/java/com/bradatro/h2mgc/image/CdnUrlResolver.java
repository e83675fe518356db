/*
 * Rewrites image URLs before loading: an absolute http or https URL gets a q80 quality flag added
 * to each size segment that lacks one, and any other string is treated as a path and joined to a
 * CDN host. A single lazily created instance serves all callers.
 */
package com.bradatro.h2mgc.image;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.belsanex.common.AppEnv;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CdnUrlResolver {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile CdnUrlResolver sInstance;
    // Size segment of an image URL that carries no quality flag
    private static final Pattern IMAGE_SIZE_PATTERN = Pattern.compile("/(jpeg|png|webp)/[lhw][0-9]+[^q]/");
    private static final Pattern DOWNLOAD_PATTERN = Pattern.compile("/download/");

    private CdnUrlResolver() {

    }

    public static CdnUrlResolver getInstance() {
        if (sInstance == null) {
            synchronized (CdnUrlResolver.class) {
                if (sInstance == null) {
                    sInstance = new CdnUrlResolver();
                }
            }
        }
        return sInstance;
    }

    private synchronized String getCdnHost() {
        return "http://t1.cdn.example";
    }

    public final String resolve(String url) {
        if (url == null) {
            return null;
        }
        String resolvedUrl = url;
        if (resolvedUrl.startsWith("http://") || resolvedUrl.startsWith("https://")) {
            // Append the q80 quality flag to every size segment that has none
            Matcher matcher = IMAGE_SIZE_PATTERN.matcher(resolvedUrl);
            while (matcher.find()) {
                String group = matcher.group();
                // Example: in "/jpeg/w640/", [0-9]+ takes "64" and [^q] takes "0"; dropping the
                // trailing slash and adding "q80/" gives "/jpeg/w640q80/". A segment already
                // followed by q cannot match, so flagged URLs pass through unchanged.
                resolvedUrl = resolvedUrl.replaceAll(group, group.substring(0, group.length() - 1) + "q80/");
            }
        } else {
            // Relative path: prefix it with the CDN host, falling back to the stored default
            StringBuffer stringBuffer = new StringBuffer();
            String cdnHost = getCdnHost();
            // The stored default_cdn preference is used when the host is empty or has no http or
            // https scheme, and that lookup has its own default when unset.
            if (TextUtils.isEmpty(cdnHost) || !(cdnHost.startsWith("http://") || cdnHost.startsWith("https://"))) {
                cdnHost = PreferenceManager.getDefaultSharedPreferences(AppEnv.getContext()).getString("default_cdn", "http://f2.cdn.example");
            }
            resolvedUrl = stringBuffer.append(cdnHost).append("/").append(resolvedUrl).toString();
        }
        return resolvedUrl;
    }
}
