/*
 * Collects static helpers for reading system and build values through reflection, MD5 hashing,
 * stream and file handling, and extracting native libraries from an APK, plus a per-instance cache
 * of loggers. Extraction is the most involved path. getCpuAbis builds a preference-ordered ABI
 * list from getPrimaryCpuAbi and from system properties read by getSystemProperty.
 * extractNativeLibs then ranks each library's ABI against that list with indexOfIgnoreCase and
 * writes one copy per file name to the output directory. Many helpers catch exceptions and return
 * a fallback instead of throwing.
 */
package com.xiaomi.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.xiaomi.analytics.internal.util.ALog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * App 级别工具类
 *
 *
 */
public class AppUtils {
    /**
     * Filled only by getLogger: maps each key to the Logger built for it, with no synchronization
     * around access.
     */
    private HashMap loggers = new HashMap();
    
    /**
     * 从列表中找到给定的值的索引,忽略大小写
     *
     *
     */
    private static int indexOfIgnoreCase(List array, String find) {
        // Returns -1 for a null list or a null or empty find. Elements are cast to String, and a
        // null element never matches because equalsIgnoreCase(null) is false.
        for (int i = 0; (array != null) && (i < array.size()); i++) {
            if ((!TextUtils.isEmpty(find)) && (find.equalsIgnoreCase((String) array.get(i)))) {
                return i;
            }
        }

        return -1;
    }
    
    public static AdEvent newAdEvent(String action) {
        return new AdEvent(action);
    }
    
    /**
     * 获取系统变量
     */
    public static String getSystemProperty(String key, String defaultValue) {
        // On any reflection failure (class missing, method absent, invoke error), the trace is
        // printed and defaultValue is returned.
        String value = defaultValue;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // get is static, so invoke gets null as its receiver.
            value = (String) (get.invoke(null, key, defaultValue));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    
    
    /**
     * 对二进制进行MD5
     * 
     * 
     */
    public static String md5Hex(byte[] src) {
        // Returned unchanged if hashing throws, for example when src is null.
        String ret = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(src);
            // Treats the digest as an unsigned number and prints 32 uppercase hex digits,
            // zero-padded on the left, so a digest starting with 0x00 still gives 32 characters.
            ret = String.format("%1$032X", new BigInteger(1, messageDigest.digest()));
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * 生成cpu版本
     * 
     * 
     */
    private static List getCpuAbis(Context context) {
        // The list is in preference order: this app's primary ABI, then ro.product.cpu.abi,
        // ro.product.cpu.abi2, each entry of ro.product.cpu.abilist, and armeabi last. Duplicates
        // stay, and indexOfIgnoreCase returns the first match. For example, primary arm64-v8a with
        // abilist "arm64-v8a,armeabi-v7a" gives arm64-v8a rank 0 and armeabi-v7a a later rank.
        List ret = new ArrayList();
        String primaryCpuAbi = getPrimaryCpuAbi(context);
        if (!TextUtils.isEmpty(primaryCpuAbi)) {
            ret.add(primaryCpuAbi);
        }

        String secondaryCpuAbi = getSystemProperty("ro.product.cpu.abi", "");
        if (!TextUtils.isEmpty(secondaryCpuAbi)) {
            ret.add(secondaryCpuAbi);
        }

        String abi2 = getSystemProperty("ro.product.cpu.abi2", "");
        if (!TextUtils.isEmpty(abi2)) {
            ret.add(abi2);
        }

        // abi 是按首选顺序排列的,查看 ro.product.cpu.abilist 获取 abi 的顺序.
        String abilist = getSystemProperty("ro.product.cpu.abilist", "");
        if (!TextUtils.isEmpty(abilist)) {
            String[] splits = abilist.split(",");
            for (int i = 0; (splits != null) && (i < splits.length); i++) {
                if (!TextUtils.isEmpty(splits[i])) {
                    ret.add(splits[i]);
                }
            }
        }

        // Always appended, so armeabi has a rank even when every property is empty.
        ret.add("armeabi");
        return ret;
    }

    /**
     * 从 APK 中提取 so
     * 
     * 
     */
    public static void extractNativeLibs(Context context, String pathApk, String outputDirectory) {
        ZipFile zipFile = null;
        try {
            // Appends a separator so output paths can be built by plain concatenation.
            if ((outputDirectory != null) && (!outputDirectory.endsWith(File.separator))) {
                outputDirectory = outputDirectory + File.separator;
            }

            // Maps each library file name to the ABI whose copy was last written for it.
            HashMap map = new HashMap();
            List cpuAbiOrder = getCpuAbis(context);

            zipFile = new ZipFile(pathApk);
            Enumeration entries = zipFile.entries();
            // One buffer is reused for every entry copied.
            byte[] buffer = new byte[1024];

            while (entries.hasMoreElements()) {
                ZipEntry ze = (ZipEntry) entries.nextElement();

                ALog.log("Analytics-ApkTools", "ze.getName() = " + ze.getName());

                // 如果不是 lib 目录下的文件,直接忽略
                if ((ze.getName().startsWith("lib/")) && (!ze.isDirectory())) {

                    // 获取 so 文件名
                    String fileName = ze.getName();
                    // Keeps only the last path segment, so lib/arm64-v8a/libfoo.so gives
                    // libfoo.so. Copies from different ABI folders therefore compete for one
                    // output file.
                    if (fileName != null) {
                        String[] arrayFileName = fileName.split("/");
                        if ((arrayFileName != null) && (arrayFileName.length > 0)) {
                            fileName = arrayFileName[arrayFileName.length - 1];
                        }
                    }

                    // 获取 so 文件的 abi
                    String entryPath = ze.getName();
                    String[] arrayAbi;
                    String abi;
                    // The folder just above the file is taken as the ABI, for example arm64-v8a in
                    // lib/arm64-v8a/libfoo.so.
                    if ((entryPath != null) && ((arrayAbi = entryPath.split("/")) != null) && (arrayAbi.length > 1)) {
                        abi = arrayAbi[arrayAbi.length - 2];
                    } else {
                        abi = "armeabi";
                    }

                    // 已经有 so 文件,则比较 abi 如果不是需要加载的 cpu 对应的 abi,则略过
                    String tmpAbi = (String) map.get(fileName);
                    if (!TextUtils.isEmpty(tmpAbi)) {
                        // The first entry for a name is always written. A later one replaces it
                        // only if its ABI is known and ranks strictly earlier, or the stored ABI
                        // is unknown (-1).
                        int indexAbi = indexOfIgnoreCase(cpuAbiOrder, abi);
                        int indexTmpAbi = indexOfIgnoreCase(cpuAbiOrder, tmpAbi);

                        // Example with order [arm64-v8a, armeabi-v7a, armeabi]: stored armeabi
                        // (rank 2) is replaced by a new arm64-v8a (rank 0). Stored arm64-v8a skips
                        // a new armeabi-v7a (1 >= 0). A new x86 (rank -1) is always skipped.
                        if (indexAbi < 0) {
                            continue;
                        }
                        if (indexTmpAbi >= 0 && indexAbi >= indexTmpAbi) {
                            continue;
                        }
                    }

                    ALog.log("Analytics-ApkTools", "use abi " + abi);
                    map.put(fileName, abi);

                    File fileSo = new File(outputDirectory + fileName);
                    // Any copy from an earlier entry or an earlier run is removed before the
                    // better-ranked one is written.
                    if (fileSo.exists()) {
                        fileSo.delete();
                    }

                    // Opened before the try, so it is still closed in finally if getInputStream or
                    // a read fails.
                    FileOutputStream os = new FileOutputStream(fileSo);
                    InputStream is = null;
                    try {
                        is = new BufferedInputStream(zipFile.getInputStream(ze));
                        while (true) {
                            int len = is.read(buffer, 0, 1024);
                            if (len == -1) {
                                break;
                            } else {
                                os.write(buffer, 0, len);
                            }
                        }
                    } finally {
                        closeQuietly(is);
                        closeQuietly(os);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure ends the whole extraction, and files already written are kept.
            e.printStackTrace();
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes c, ignoring any checked exceptions. Does nothing if c is null.
     * 
     * 
     */
    public static void closeQuietly(Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除目录下的内容
     * 
     * 
     */
    public static void deleteRecursively(File fileOrDirectory) {
        // Removes only the contents, keeping fileOrDirectory itself; a plain-file argument is left
        // untouched. Each subdirectory is emptied by recursion and then deleted. A failure on one
        // child is swallowed, so the remaining children are still tried.
        try {
            if (fileOrDirectory.isDirectory()) {
                // listFiles returns null for an unreadable directory. The loop then throws, and
                // the outer catch ends the call quietly.
                File[] files = fileOrDirectory.listFiles();
                for (File child : files) {
                    if (child.isDirectory()) {
                        String path = child.getAbsolutePath();
                        try {
                            File file = new File(path);
                            deleteRecursively(new File(path));
                            file.delete();
                        } catch (Exception e) {
                            // 这里不需要处理
                        }
                    } else {
                        try {
                            child.delete();
                        } catch (Exception e) {
                            // 这里不需要处理
                        }
                    }
                }
            }
        } catch (Exception e) {
            // 不需要处理
        }
    }

    /**
     * 获取 miui.os.Build 类的静态属性 IS_ALPHA_BUILD
     * 
     * 
     */
    public static boolean isAlphaBuild() {
        // Returns false when the class or field is missing or the value is not a Boolean.
        try {
            Class buildClass = Class.forName("miui.os.Build");
            final Field field = buildClass.getField("IS_ALPHA_BUILD");
            Object val = field.get(null);
            if ((val instanceof Boolean)) {
                return (Boolean) val;
            }
        } catch (Exception e) {
            // ignore
        }

        return false;
    }

    /**
     * 读取 InputStream, 转换成 byte[]
     * 
     * 
     */
    public static byte[] readAllBytes(InputStream input) throws IOException {
        // A null stream gives null rather than an empty array.
        byte[] results = null;
        if (input == null) {
            return results;
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int len = 0;
        byte[] buffer = new byte[1024];

        while ((len = input.read(buffer)) != -1) {
            output.write(buffer, 0, len);
        }
        output.close();
        // The caller's stream is closed as well, so it cannot be read again after this call.
        input.close();
        results = output.toByteArray();

        return results;
    }

    /**
     * List 转换成数组
     * 
     * 
     */
    public static Object[] toArray(List v, Class componentType) {
        // An empty list gives null, not an empty array, and a null list throws
        // NullPointerException. Elements must be instances of componentType, or the assignment
        // throws ArrayStoreException.
        Object[] ret = null;
        if (v.size() > 0) {
            ret = (Object[]) java.lang.reflect.Array.newInstance(componentType, v.size());
            for (int i = 0; i < v.size(); i++) {
                ret[i] = v.get(i);
            }
        }

        return ret;
    }

    /**
     * 通过反射读取 ApplicationInfo 中的 primaryCpuAbi 字段，失败时返回 null
     * 
     * 
     */
    private static String getPrimaryCpuAbi(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            Class infoClass = Class.forName("android.content.pm.ApplicationInfo");
            // setAccessible lets a non-public field be read. Catching Throwable means errors as
            // well as exceptions end in null.
            Field field = infoClass.getDeclaredField("primaryCpuAbi");
            field.setAccessible(true);
            return (String) field.get(applicationInfo);
        } catch (Throwable th) {
        }

        return null;
    }

    /**
     * 对字符串进行MD5
     *
     *
     */
    public static String md5String(String v) {
        // Null is hashed as the empty string. getBytes uses the platform default charset, which
        // decides the bytes for non-ASCII text.
        return md5Hex((v == null ? "" : v).getBytes());
    }

    /**
     * 获取 miui.os.Build 类的静态属性 IS_CTA_BUILD
     * 
     * 
     */
    public static boolean isCtaBuild() {
        // Same lookup as isAlphaBuild, for a different field; returns false on any failure.
        try {
            Class<?> buildClass = Class.forName("miui.os.Build");
            final Field field = buildClass.getField("IS_CTA_BUILD");
            Object val = field.get(null);
            if ((val instanceof Boolean)) {
                return (Boolean) val;
            }
        } catch (Exception e) {
            // ignore
        }

        return false;
    }

    /**
     * 按 key 获取日志记录器,不存在时用 clazz 创建并缓存
     *
     * @param key 日志标识
     */
    public Logger getLogger(Class clazz, String key) {
        // Only key is checked. A null clazz throws NullPointerException inside the try below,
        // which is reported as IllegalStateException.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Clazz is null or key is empty.");
        }
        // A cache hit returns the stored instance whatever clazz is passed, so the first class
        // used for a key wins.
        Logger logger = (Logger) loggers.get(key);
        if (logger == null) {
            try {
                // clazz needs a constructor taking one String. Package-private ones, like
                // AnalyticsLogger's, work when they are in this package.
                Constructor c = clazz.getDeclaredConstructor(String.class);
                logger = (Logger) c.newInstance(key);
                // Stored only after construction succeeds. A failure caches nothing, so the next
                // call retries.
                loggers.put(key, logger);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalStateException("Can not instantiate logger.");
            }
        }
        return logger;
    }
}
