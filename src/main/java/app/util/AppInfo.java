/*
 * Reads the running app's package data through PackageManager: the version name, the version code
 * and a channel string from manifest meta-data. Each lookup catches its failure, passes the
 * exception text to LogUtils.debug and falls back to a fixed result ("1.0", -1 or null).
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfo {
    /**
     * The package looked up can be any installed package, not only the caller's. A null context,
     * an unknown package, or an empty or null versionName all yield "1.0", because the whole
     * lookup sits inside a catch of Exception.
     */
    public static String getVersionName(Context context, String packageName) {
        String version = "1.0";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
            version = packInfo.versionName;
            if (version == null || version.isEmpty()) {
                version = "1.0";
            }
        } catch (Exception e) {
            LogUtils.debug("getAppVersionName-->" + e);
        }
        return version;
    }

    public static String getChannelName(Context context) {
        if (context == null) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        // If the key is absent, metaData.get returns null and String.valueOf turns
                        // it into the text "null", not a null reference; numeric meta-data comes
                        // back as its decimal text.
                        return String.valueOf(applicationInfo.metaData.get("UMENG_CHANNEL"));
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.debug("AppInfo-->getChannelName-->" + e);
        }
        return null;
    }


    public static PackageManager getPackageManager(Context context) {
        return context.getPackageManager();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Only NameNotFoundException is caught, and the manager is fetched before the try, so a null
     * context throws instead of returning -1.
     */
    public static int getVersionCode(Context context) {
        PackageManager manager = AppInfo.getPackageManager(context);
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(context), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.debug("getVersionCode-->" + e);
        }
        return -1;
    }
}
