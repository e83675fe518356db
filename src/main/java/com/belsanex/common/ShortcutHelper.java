/*
 * Acts as a Glide ResourceDecoder that lets a wrapped decoder do the decoding and wraps its bitmap
 * result in a LazyBitmapDrawableResource built from the given Resources. Static helpers create
 * home-screen shortcuts, either through ShortcutManager pin requests or the legacy
 * INSTALL_SHORTCUT broadcast. Others check whether a shortcut exists, in the pinned list or in a
 * launcher favorites provider. requestPinShortcut and hasShortcut both form the ID as the package
 * name followed by shortcutId, so they must be given the same shortcutId.
 */
package com.belsanex.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.log.Logger;

import java.io.IOException;
import java.util.List;

/**
 * Implements ResourceDecoder by wrapping a delegate ResourceDecoder. The shortcut and permission helpers below are static and
 * use no instance state.
 */
public class ShortcutHelper implements ResourceDecoder {
    private final Resources resources;
    private final ResourceDecoder delegate;

    public ShortcutHelper(Resources resources, ResourceDecoder delegate) {
        this.resources = (Resources) CommonUtils.checkNotNull(resources, "Argument must not be null");
        this.delegate = (ResourceDecoder) CommonUtils.checkNotNull(delegate, "Argument must not be null");
    }

    /**
     * Looks only at system apps that declare providers. Returns the authority of the first
     * provider whose read or write permission equals the given one, or null if none matches, so
     * the result follows the order of the installed-package list.
     */
    private static String findProviderAuthority(Context context, String permission){
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
        if(packages != null){
            for(PackageInfo packageInfo : packages){
                if(packageInfo == null || packageInfo.applicationInfo == null || (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0 || packageInfo.providers == null){
                    continue;
                }
                for(ProviderInfo providerInfo : packageInfo.providers){
                    if(permission.equals(providerInfo.readPermission) || permission.equals(providerInfo.writePermission)){
                        return providerInfo.authority;
                    }
                }
            }

        }
        return null;
    }

    public static boolean openPermissionEditor(Activity activity){
        // Tries the private editor action first, then the public one, and finally
        // PermissionSettings.openSettings. True means one of the two editor intents started;
        // otherwise the settings helper's result is returned.
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR_PRIVATE");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.putExtra("extra_pkgname", activity.getPackageName());
                activity.startActivity(intent);
            } catch (Exception ex2) {
                ex2.printStackTrace();
                return PermissionSettings.openSettings(activity);
            }
        }
        return true;
    }



    public static boolean addLegacyShortcut(Activity activity, String title, int iconRes, Bitmap iconBitmap, Intent shortCutIntent){
        try {
            // True only means the broadcast was sent, not that a launcher created the shortcut.
            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
            // A given bitmap takes priority over the icon resource id.
            if(iconBitmap != null){
                intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconBitmap);
            }else{
                Intent.ShortcutIconResource siRes = Intent.ShortcutIconResource.fromContext(activity, iconRes);
                intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, siRes);
            }
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortCutIntent);
            // Asks the receiving launcher not to add a duplicate shortcut.
            intent.putExtra("duplicate", false);
            activity.getApplicationContext().sendBroadcast(intent);
            return true;
        }catch (Throwable t){
            t.printStackTrace();
        }
        return  false;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static boolean requestPinShortcut(Activity activity, String title, int iconRes, Bitmap iconBitmap, String shortcutId,Intent intent, IntentSender callback){
        // The service is looked up through the AppEnv context, while the shortcut is built with
        // the activity. The lookup by service name is a second try when the class-based one gives
        // null.
        ShortcutManager scmgr = AppEnv.getContext().getSystemService(ShortcutManager.class);
        if (scmgr == null){
            scmgr = (ShortcutManager)AppEnv.getContext().getSystemService(Context.SHORTCUT_SERVICE);
        }
        if (scmgr == null){
            return false;
        }

        try {
            if(scmgr.isRequestPinShortcutSupported()) {
                // The ID is the package name followed by shortcutId, the same form hasShortcut
                // matches against.
                ShortcutInfo.Builder info = new ShortcutInfo.Builder(activity, activity.getPackageName() + shortcutId);
                Icon icon;
                if(iconBitmap != null){
                    icon = Icon.createWithBitmap(iconBitmap);
                }else {
                    icon = Icon.createWithResource(activity, iconRes);
                }
                info.setIcon(icon);
                info.setShortLabel(title);
                info.setIntent(intent);
                scmgr.requestPinShortcut(info.build(), callback);
                // True means the pin request reached the system, not that the user accepted it.
                // The outcome arrives later through callback, if one is given.
                return true;
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
        // Reached when pinning is unsupported or building or sending the request threw.
        return false;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static boolean hasShortcut(Context context,boolean exceptMI, int buildSdkInt, String shortcutId, String legacyIntentMatch) {
        boolean has = false;
        // The branch follows the caller-supplied buildSdkInt rather than the running SDK, so a
        // caller can choose the legacy favorites query.
        if(buildSdkInt >= Build.VERSION_CODES.O) {
            ShortcutManager scmgr = context.getSystemService(ShortcutManager.class);

            if (scmgr == null){
                scmgr = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
            }

            if (scmgr == null){
                return false;
            }

            List<ShortcutInfo> infoList = scmgr.getPinnedShortcuts();

            // An empty pinned list returns false without checking the legacy favorites provider.
            if (infoList == null || infoList.isEmpty()) {
                return false;
            }
            String packageName = context.getPackageName();
            // A pinned shortcut matches when it belongs to this package and myShortcutId ends with
            // its ID. With package a.b and shortcutId _x, both the ID a.b_x and the bare ID _x
            // match.
            String myShortcutId = packageName + shortcutId;
            for (ShortcutInfo info : infoList) {
                if (info == null || !packageName.equals(info.getPackage()) || !myShortcutId.endsWith(info.getId())) {
                    continue;
                }
                has = true;
                break;
            }
        }else {
            has = hasLegacyShortcut(exceptMI, context,legacyIntentMatch);
        }
        return has;
    }

    /**
     * Queries a launcher favorites table for rows whose intent starts with legacyIntentMatch and
     * whose iconPackage is this app. Finding any row counts as present.
     */
    private static boolean hasLegacyShortcut(boolean exceptMI, Context context,String legacyIntentMatch){
        boolean has = false;
        StringBuilder selection = new StringBuilder();
        selection.append("intent").append(" like ? and ");
        selection.append("iconPackage").append("=?");
        // The trailing % makes LIKE a prefix match. Any % or _ inside legacyIntentMatch also acts
        // as a wildcard.
        String[] selectionArgs = new String[] { legacyIntentMatch + "%", context.getPackageName() };
        Cursor c = null;
        try {
            // The miui launcher settings authority is the default. Unless exceptMI is set, it is
            // replaced by a system provider guarded by the launcher READ_SETTINGS permission, when
            // one is found.
            String authority = "com.miui.home.launcher.settings";
            if(!exceptMI){
                String settingsAuthority = findProviderAuthority(context, "com.android.launcher.permission.READ_SETTINGS");
                if (!TextUtils.isEmpty(settingsAuthority)){
                    authority = settingsAuthority;
                }
            }
            Uri content = Uri.parse("content://" + authority + "/favorites?notify=true");
            c = context.getContentResolver().query(content, new String[] { "intent" }, selection.toString(), selectionArgs, null);
            if ((c != null) && (c.getCount() > 0)) {
                has = true;
                Logger.d("","short cut is exist");
            }
        }catch (Exception ex){
            Log.w(AppEnv.getChannel(),ex);
        }finally {
            if (c != null) {
                c.close();
            }
        }
        return has;
    }


    @Override
    public Resource decode(Object _model, int width, int height, Options options) throws IOException {
        // The delegate decodes the bitmap resource, and the wrapper creates a drawable from it
        // only when one is requested.
        Resource resource = this.delegate.decode(_model, width, height, options);
        return LazyBitmapDrawableResource.obtain(this.resources, resource);
    }

    @Override
    public boolean handles(Object source, Options options) throws IOException {
        return this.delegate.handles(source, options);
    }
}
