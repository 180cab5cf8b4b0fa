package com.veltevio.gpgame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.veltevio.gpgame.engine.manager.InstallCheckManager;

/**
 * 安装广播: a package was added. It is recorded as the install check records it (an update when it replaced an
 * installed version), and the check for its version stops.
 */
public class PackageInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        InstallCheckManager manager = InstallCheckManager.getInstance(context.getApplicationContext());
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            manager.onUpdated(packageName);
        } else {
            manager.onInstalled(packageName);
        }
        PackageInfo info = getPackageInfo(context, packageName);
        if (info != null) {
            manager.cancelCheck(packageName, info.versionName);
        }
    }

    /** The installed package's info, or null when it isn't installed. */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
