package com.veltevio.gpgame.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Runtime permission requests. The activity's result reaches onRequestPermissionsResult through BaseActivity.
 */
public class PermissionManager {
    private static final PermissionManager instance = new PermissionManager();
    private final SparseArray<PermissionCallback> callbacks = new SparseArray<>();
    private int lastRequestCode;

    public static PermissionManager getInstance() {
        return instance;
    }

    public boolean canWriteSettings(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(context);
    }

    /** Asks for the permissions not yet granted; with none left the callback hears at once. */
    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        callback.onRequestStart();
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onAllGranted();
            return;
        }
        lastRequestCode = lastRequestCode % 255 + 1;
        callbacks.put(lastRequestCode, callback);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), lastRequestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = callbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        callbacks.remove(requestCode);
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.onAllGranted();
        } else {
            callback.onDenied(denied);
        }
    }
}
