package com.veltevio.gpgame.utils.permission;

import java.util.ArrayList;

/**
 * The result of a runtime permission request.
 */
public interface PermissionCallback {
    void onRequestStart();

    void onAllGranted();

    void onDenied(ArrayList<String> deniedPermission);
}
