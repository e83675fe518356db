package com.bradatro.h2mgc.util;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图片地址帮助类
 */
public class ImageUrlHelper {
    /**
     * 支持的格式
     */
    public static final String imageFormat;

    private static final Pattern resizePattern;
    private static volatile ImageUrlHelper instance;

    static {
        imageFormat = DeviceInfo.sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? "webp" : "jpeg";
        // Matches a resize segment such as /webp/w454/: a format, then l, h or w, digits and one
        // last character other than q. A segment that already carries q80 does not match.
        resizePattern = Pattern.compile("/(jpeg|png|webp)/[lhw][0-9]+[^q]/");
        Pattern.compile("/download/");
    }

    private ImageUrlHelper() {
    }

    public static ImageUrlHelper getInstance() {
        if (instance == null) {
            synchronized (ImageUrlHelper.class) {
                if (instance == null) {
                    instance = new ImageUrlHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 处理质量
     */
    private static String applyQuality(String url) {
        Matcher matcher = resizePattern.matcher(url);
        while (matcher.find()) {
            String group = url.substring(matcher.start(), matcher.end());
            // Drops the segment's trailing slash and appends q80/, turning /webp/w454/ into
            // /webp/w454q80/.
            url = url.replaceAll(group, (group.substring(0, group.length() - 1)) + "q80/");
        }
        return url;
    }

    public static String buildImageUrl(String imageFormat, String imgScale, String imgSize, String imgUrl, boolean noNeedResize) {
        StringBuffer stringBuilder = new StringBuffer();
        if (imgUrl == null) {
            return null;
        }
        if (imgUrl.startsWith("http://")) {
            return applyQuality(stringBuilder.append(imgUrl).toString());
        }
        stringBuilder.append("http://t1.playhub.example/");
        boolean scaleEmpty = false;
        boolean formatEmpty = true;
        // The imageFormat parameter here shadows the static field of the same name.
        if (!TextUtils.isEmpty(imageFormat)) {
            stringBuilder.append(imageFormat);
            stringBuilder.append("/");
            formatEmpty = false;
        }
        if (!TextUtils.isEmpty(imgScale)) {
            stringBuilder.append(imgScale);
            stringBuilder.append("/");
        } else {
            scaleEmpty = true;
        }
        if (!TextUtils.isEmpty(imgSize)) {
            stringBuilder.append(imgSize);
            stringBuilder.append("q80");
            stringBuilder.append("/");
        } else {
            // Without a size, q80/ is added only when both format and scale were given; the length
            // test is always true once the host is appended. Example: ("webp", "w454", null,
            // "a/b.jpg") yields host + webp/w454/q80/a/b.jpg, while a size of h200 yields
            // webp/w454/h200q80/a/b.jpg.
            if (stringBuilder.length() > 0 && !formatEmpty && !scaleEmpty) {
                stringBuilder.append("q80");
                stringBuilder.append("/");
            }
        }
        stringBuilder.append(imgUrl);
        return stringBuilder.toString();
    }

    /**
     * 按屏幕密度返回宽度参数，例如w454
     */
    public static final String getScreenWidthParam() {
        int densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        // Example: densityDpi 480 gives w1020. A density of 240 or less gives w454, and up to 360
        // gives w680.
        return "w" + (densityDpi <= 240 ? 454 : densityDpi <= 360 ? 680 : 1020);
    }
}
