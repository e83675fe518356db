/*
 * Gathers device identity strings, mostly by reading Android system properties through reflection.
 * It also acts as a Glide ResourceEncoder that turns BitmapDrawable resources into BitmapResource
 * objects tied to the pool before handing them to a wrapped encoder. getDeviceInfo builds its
 * result from getModel, getOsVersion and getSystemProperty, and keeps the model, the device name
 * and the final string in static fields. The property readers log and swallow their exceptions,
 * falling back to an empty string, zero or true.
 */
package com.belsanex.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.log.Logger;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Static values are computed on first use and never refreshed. Nothing is synchronized, so
 * concurrent first calls may each compute them. The ResourceEncoder methods forward to the wrapped encoder.
 */
public class DeviceInfo implements ResourceEncoder{
    private final BitmapPool pool;
    private final ResourceEncoder encoder;
    private static TelephonyManager telephonyManager;
    private static String cachedDeviceInfo;
    private static String model;
    private static String device;

    public DeviceInfo(BitmapPool pool, ResourceEncoder encoder) {
        this.pool = pool;
        this.encoder = encoder;
    }

    /**
     * Calls the hidden SystemProperties.getInt(key, 0) through reflection. An unset key gives that
     * default of 0, and a reflection failure is logged and also returns 0, so callers cannot tell
     * the two apart.
     */
    public static int getSystemPropertyInt(String key){
        int result = 0;
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("getInt", new Class[]{String.class,int.class});
            result = (int)getMethod.invoke(null, new Object[]{key,0});
        } catch (Exception ex){
            Log.w(AppEnv.getChannel(),ex);
        }
        return result;
    }

    /**
     * Built once as manufacturer|model|osVersion|display id|sdk|device. Any field may be empty
     * when its read fails, but the five separators are always written, so splitting on the pipe
     * gives six parts.
     */
    public static String getDeviceInfo(){
        if(cachedDeviceInfo == null){
            StringBuffer deviceInfoBuffer = new StringBuffer();
            deviceInfoBuffer.append(getSystemProperty("ro.product.manufacturer")).append("|");
            deviceInfoBuffer.append(getModel()).append("|");
            deviceInfoBuffer.append(getOsVersion()).append("|");
            deviceInfoBuffer.append(getSystemProperty("ro.build.display.id")).append("|");
            deviceInfoBuffer.append(getSystemProperty("ro.build.version.sdk")).append("|");
            // The device name is cached separately from the joined string and is filled only here.
            if(device == null){
                device = getSystemProperty("ro.product.device");
            }
            deviceInfoBuffer.append(device);
            cachedDeviceInfo =  deviceInfoBuffer.toString();
        }
        return cachedDeviceInfo;
    }

    public static String getOperator(Context context) {
        // The TelephonyManager comes from the application context and is kept in a static field
        // after the first lookup. With a null context and nothing cached, the method returns an
        // empty string.
        if (context != null && telephonyManager == null) {
            try {
                telephonyManager = (TelephonyManager) context.getApplicationContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Exception e) {
                Logger.logException(AppEnv.getChannel(), e);
            }
        }
        if (telephonyManager == null) {
            return "";
        }
        String operator = "";
        try {
            operator = telephonyManager.getSimOperator();
            // When the SIM operator is empty, the operator of the registered network is used
            // instead.
            if (TextUtils.isEmpty(operator)) {
                operator = telephonyManager.getNetworkOperator();
            }
        } catch (Exception e) {
            Logger.logException(AppEnv.getChannel(), e);
        }
        return operator;
    }

    /**
     * Build.MODEL is preferred, and ro.product.model is read only when it is empty. Once model
     * holds any non-null value, even an empty one, it is not computed again.
     */
    public static String getModel(){
        if(model == null){
            try {
                model = Build.MODEL;
            }catch (Throwable t){
                Log.w(AppEnv.getChannel(),t);
            }
            if(TextUtils.isEmpty(model)) {
                model = getSystemProperty("ro.product.model");
            }
        }
        return model;
    }

    /**
     * Reflective call to SystemProperties.get(key). Reflection failures are logged and leave the
     * empty-string default in place.
     */
    public static String getSystemProperty(String key){
        String result = "";
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("get", new Class[]{String.class});
            result = (String)getMethod.invoke(null, new Object[]{key});
        } catch (Exception ex){
            Log.w(AppEnv.getChannel(),ex);
        }
        return result;
    }

    /**
     * Reads ro.miui.restrict_imei_p through miui.os.SystemProperties. The result is false only
     * when that class loads and the value is something other than "1". If Class.forName or the
     * call throws, the result is true.
     */
    public static boolean isImeiRestricted() {
        boolean restricted = true;
        try {
            Class propertiesClass = Class.forName("miui.os.SystemProperties");
            Class[] parameterTypes = new Class[1];
            parameterTypes[0] = String.class;
            Method getMethod = propertiesClass.getMethod("get", parameterTypes);
            Object[] arguments = new Object[1];
            arguments[0] = "ro.miui.restrict_imei_p";
            if ("1".equals(getMethod.invoke(null, arguments))) {
                return restricted;
            }
            restricted = false;
            return restricted;
        } catch (Throwable t) {
            t.printStackTrace();
            return restricted;
        }
    }

    /**
     * Produces release_channel_incremental: for example, release 13 on a stable build gives
     * 13_stable_ followed by Build.VERSION.INCREMENTAL. The channel is the first set flag among
     * alpha, development and stable, checked in that order. nonmiui is used when none is set or
     * the flag lookup throws.
     */
    private static String getOsVersion(){
        StringBuffer osVersionBuffer = new StringBuffer();
        osVersionBuffer.append(DeviceInfo.getSystemProperty("ro.build.version.release"));
        osVersionBuffer.append("_");
        boolean isNativeMiui = false;
        try {
            if (CommonUtils.getSystemBuildFlag("IS_ALPHA_BUILD")) {
                osVersionBuffer.append("alpha");
            } else if (CommonUtils.getSystemBuildFlag("IS_DEVELOPMENT_VERSION")) {
                osVersionBuffer.append("develop");
            } else if (CommonUtils.getSystemBuildFlag("IS_STABLE_VERSION")) {
                osVersionBuffer.append("stable");
            }else {
                isNativeMiui = true;
            }
        } catch (Throwable t) {
            Log.w("",t);
            isNativeMiui = true;
        }
        if(isNativeMiui){
            osVersionBuffer.append("nonmiui");
        }
        osVersionBuffer.append("_");
        boolean hasError = false;
        try {
            osVersionBuffer.append(Build.VERSION.INCREMENTAL);
        }catch (Throwable t){
            Log.w(AppEnv.getChannel(),t);
            hasError = true;
        }
        if(hasError){
            osVersionBuffer.append(Build.VERSION.INCREMENTAL);
        }
        return osVersionBuffer.toString();
    }

    @Override
    @NonNull
    public EncodeStrategy getEncodeStrategy(Options options) {
        return this.encoder.getEncodeStrategy(options);
    }

    /**
     * data.get() must be a BitmapDrawable, or the cast throws ClassCastException. Its bitmap is
     * wrapped together with the pool before encoding.
     */
    public boolean encodeDrawable(Resource data, File file, Options options) {
        return this.encoder.encode(new BitmapResource(((BitmapDrawable) data.get()).getBitmap(), this.pool), file, options);
    }

    @Override
    public boolean encode(Object data, File file, Options options) {
        return this.encodeDrawable((Resource) data, file, options);
    }

}
