/*
 * Abstract base activity that runs permission requests before loading content when it is launched
 * as the home activity, and otherwise loads content at once. onCreate reads the home flag, lets
 * the subclass build its views, then calls either checkPermissions or loadContent.
 * checkPermissions may first explain the write-settings permission, and either answer leads on to
 * requestPermissionList. Content loads once storage is granted, either in that request or later
 * through the storage denial dialog.
 */
package com.veltevio.gpgame.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.manager.SystemPermissionHelper;
import com.veltevio.gpgame.utils.permission.PermissionCallback;
import com.veltevio.gpgame.utils.permission.PermissionListener;
import com.veltevio.gpgame.utils.permission.PermissionManager;
import com.veltevio.gpgame.utils.statistics.StatisticsManager;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.dialog.DialogHelper;
import com.veltevio.gpgame.view.widget.GPGameHomeTitleBar;
import com.xxlib.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Title: PermissionGateActivity
 * <p>
 * Description:
 * 带权限处理的基础Activity抽象类
 * </p>
 */

public abstract class PermissionGateActivity extends BaseActivity {
    /**
     * Set only from the launch intent extra in readHomeFlag, and false when the extra is absent.
     */
    protected boolean isHomeActivity;
    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is read before the home-only setup and before initView, so subclasses can
        // already see isHomeActivity in initView.
        readHomeFlag();
        if (isHomeActivity) {
            SystemPermissionHelper.prepareHomeActivity(this);
            SystemPermissionHelper.registerHomeActivity(this);
        }
        // initView runs before any permission flow, so getTitleBar has a view to return when
        // content loads later.
        initView(savedInstanceState);
        if (isHomeActivity) {
            checkPermissions();
            StatisticsManager.report(1000);
        } else {
            loadContent();
        }
    }

    private void readHomeFlag() {
        Intent intent = getIntent();
        isHomeActivity = intent.getBooleanExtra("INTENT_KEY_IS_HOME_ACTIVITY", false);
    }

    /**
     * Rebuilt on each request. Storage is always first, and phone state and fine location are
     * added together or not at all, giving either 1 or 3 entries.
     */
    private void initPermissions() {
        ArrayList<String> permissionList = new ArrayList<>();
        //存储权限必须要求
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (SystemPermissionHelper.needPhonePermissions()) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
            //网络定位
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        permissions = permissionList.toArray(new String[permissionList.size()]);
    }

    private void checkPermissions() {
        // needWriteSettings is read as a field of the helper. Denying in the explanation dialog
        // does not stop the flow, because both callbacks go on to the runtime request.
        if (SystemPermissionHelper.needWriteSettings && !PermissionManager.getInstance().canWriteSettings(this)) {
            //未授权修改设置权限, 显示权限使用说明
            DialogHelper.showPermissionExplainDialog(this, Manifest.permission.WRITE_SETTINGS, getString(R.string.permission_write_setting_denied_tip),
                    new PermissionListener() {
                        @Override
                        public void onGranted() {
                            requestPermissionList();
                        }

                        @Override
                        public void onDenied() {
                            requestPermissionList();
                        }
                    });
        } else {
            requestPermissionList();
        }
    }

    private void requestPermissionList() {
        initPermissions();
        PermissionManager.getInstance().requestPermissions(this, permissions, new PermissionCallback() {
            @Override
            public void onRequestStart() {

            }

            @Override
            public void onAllGranted() {
                //处理全部授权
                onPermissionsGranted();
            }

            @Override
            public void onDenied(ArrayList<String> deniedPermission) {
                //处理部分授权和未授权
                if (deniedPermission == null || !deniedPermission.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Reached for a null list or any list without storage, so a denial of only
                    // phone state or location still loads content.
                    onPermissionsGranted();
                    return;
                }
                // With storage granted the content loads; a storage denial waits for the storage
                // dialog's onGranted.
                for (String permission : deniedPermission) {
                    //显示权限使用说明
                    showPermissionDeniedTip(permission);
                }
            }
        });
    }

    /**
     * Passing null takes the same branch in onPermissionResult as a storage grant.
     */
    private void onPermissionsGranted() {
        onPermissionResult(null);
    }

    /**
     * 相应单个权限授权结果
     */
    private void onPermissionResult(String permission) {
        // Null or storage refreshes the title bar's left icon and then loads content. The
        // READ_PHONE_STATE branch is empty and does nothing.
        if (permission == null || permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            getTitleBar().refreshLeftIcon();
            loadContent();
        } else if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
        }
    }

    /**
     * 显示权限被拒绝的提示
     */
    private void showPermissionDeniedTip(String permission) {
        // Only the storage case shows a dialog. The other listed permissions, and any permission
        // not listed, have no effect.
        switch (permission) {
            case Manifest.permission.READ_PHONE_STATE:
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                DialogHelper.showPermissionDeniedDialog(this, permission, getString(R.string.permission_write_external_storage_denied_tip_file),
                        new PermissionListener() {
                            @Override
                            public void onGranted() {
                                ToastUtil.show(getString(R.string.permission_write_external_storage_granted_tip));
                                // Granting from this dialog is the second route to loadContent.
                                // Denying leaves the content unloaded.
                                onPermissionsGranted();
                            }

                            @Override
                            public void onDenied() {

                            }
                        });
                break;
            case Manifest.permission.WRITE_SETTINGS:
                break;
        }
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract GPGameHomeTitleBar getTitleBar();

    protected abstract void loadContent();
}
