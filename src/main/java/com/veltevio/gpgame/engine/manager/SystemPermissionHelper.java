/*
 * prepareHomeActivity reads the permissions the app's own manifest requests and caches two flags;
 * needWriteSettings and needPhonePermissions report them. registerHomeActivity keeps the activity
 * only weakly. Until prepareHomeActivity runs, both flags are false.
 */
package com.veltevio.gpgame.engine.manager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * Which permissions the home asks for: those the app's manifest declares.
 */
public class SystemPermissionHelper {
    public static boolean needWriteSettings;
    private static boolean needPhone;
    /**
     * Weak, so the stored home activity can still be garbage collected once it is gone.
     */
    private static WeakReference<Activity> homeActivity;

    public static void prepareHomeActivity(Activity activity) {
        try {
            String[] declared = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // requestedPermissions is null when the manifest requests none; both flags then come
            // out false.
            List<String> list = Arrays.asList(declared == null ? new String[0] : declared);
            needWriteSettings = list.contains(Manifest.permission.WRITE_SETTINGS);
            needPhone = list.contains(Manifest.permission.READ_PHONE_STATE);
        } catch (PackageManager.NameNotFoundException e) {
            needWriteSettings = false;
            needPhone = false;
        }
    }

    public static void registerHomeActivity(Activity activity) {
        homeActivity = new WeakReference<>(activity);
    }

    public static boolean needPhonePermissions() {
        return needPhone;
    }
}
