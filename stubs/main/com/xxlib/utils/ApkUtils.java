/*
 * Stand-in for the maker's utility library (com.xxlib), which is not served: facts about installed APKs.
 */
package com.xxlib.utils;

import android.content.Context;

import java.io.File;

public class ApkUtils {
    /** The MD5 of the installed package's APK (its sourceDir), or null when it isn't installed. */
    public static String getInstalledApkMd5(Context context, String packageName) {
        try {
            String apk = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
            return apk == null ? null : Md5Utils.getFileMd5(new File(apk));
        } catch (Exception e) {
            return null;
        }
    }
}
