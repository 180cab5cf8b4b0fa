package com.veltevio.gpgame.utils.permission;

/**
 * The outcome of a permission dialog.
 */
public interface PermissionListener {
    void onGranted();

    void onDenied();
}
