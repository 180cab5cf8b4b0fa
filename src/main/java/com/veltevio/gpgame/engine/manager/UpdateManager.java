/*
 * Asks the server whether a newer app version exists and decides when to show an upgrade dialog.
 * On success, requestUpdate stores the update control value and version in SharedPrefs, then
 * informs the static listener and the per-call result listener. checkUpdateOnEnter runs on
 * TaskExecutor and gates the request through shouldCheckUpdate. It passes the response to
 * handleUpdateResponse, which shows the dialog only for control values 101, 102 and 103.
 * shouldCheckUpdate also clears the stored state once the running version has reached the stored
 * one, which is what hasPendingUpdate then reads.
 */
package com.veltevio.gpgame.engine.manager;

import android.content.Context;
import android.text.TextUtils;

import com.veltevio.gpgame.engine.TaskExecutor;
import com.veltevio.gpgame.net.UpdateApi;
import com.veltevio.gpgame.net.core.NetConfig;
import com.veltevio.gpgame.net.core.RequestCallback;
import com.veltevio.gpgame.net.core.ResponseWrapper;
import com.veltevio.gpgame.proto.update.NewVersionResponse;
import com.veltevio.gpgame.view.dialog.DialogHelper;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;
import com.xxlib.utils.prefs.SharedPrefs;

/**
 * @desc 检测升级
 */
public class UpdateManager {

    // 升级结果回调
    public interface UpdateResultListener {
        /**
         * When success is true, wrapper.data holds a NewVersionResponse; when false, the wrapper
         * is the failure response.
         */
        void onUpdateResult(boolean success, ResponseWrapper wrapper);
    }

    public interface UpdateListener {
        /**
         * called on update checked
         *
         * @param hasUpdate need update?
         */
        void onUpdateChecked(boolean hasUpdate);
    }

    /**
     * A single global listener: assigning replaces the previous one, null disables it, and it is
     * called only on a successful response.
     */
    public static UpdateListener listener;

    /**
     * The return value is passed straight through from UpdateApi.requestNewVersion.
     */
    public static boolean requestUpdate(final UpdateResultListener resultListener) {
        return UpdateApi.requestNewVersion(new RequestCallback() {
            @Override
            public void onSuccess(ResponseWrapper responseWrapper) {
                Logger.log("CheckUpdateManager", "onSuccess");
                NewVersionResponse versionInfo = (NewVersionResponse) responseWrapper.data;
                int updateControl = versionInfo.getUpdateControl().getValue();
                // Any nonzero control counts as an update. When it is 0 the version is saved as
                // "", which shouldCheckUpdate treats as no stored version.
                boolean needUpdate = updateControl != 0;
                String version = needUpdate ? versionInfo.getVersion() : "";
                saveUpdateControl(updateControl, version);
                if (listener != null) {
                    listener.onUpdateChecked(needUpdate);
                }
                if (resultListener != null) {
                    resultListener.onUpdateResult(true, responseWrapper);
                }
            }

            @Override
            public void onFailure(ResponseWrapper responseWrapper) {
                // Failure leaves the stored control and version untouched, so hasPendingUpdate
                // keeps reporting the last successful answer.
                Logger.log("CheckUpdateManager", "onFailure" + responseWrapper.toString());

                if (resultListener != null) {
                    resultListener.onUpdateResult(false, responseWrapper);
                }
            }
        });
    }

    // 进入应用时执行版本升级检查
    public static void checkUpdateOnEnter(final Context context) {
        // The gate and request run on TaskExecutor rather than on the caller's thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Logger.log("InitManager", "checkUpdateWhenEnterApp");
                // Only when shouldCheckUpdate allows it is a request sent and the dialog possibly
                // shown.
                if (shouldCheckUpdate()) { // 满足版本更新的时间间隔时执行检查
                    requestUpdate(new UpdateResultListener() {
                        @Override
                        public void onUpdateResult(boolean success, ResponseWrapper wrapper) {
                            handleUpdateResponse(context, success, wrapper);
                        }
                    });
                }
            }
        });
    }

    // 处理 响应
    private static void handleUpdateResponse(Context context, boolean success, ResponseWrapper wrapper) {
        if (success) {
            NewVersionResponse newVersionResponse = (NewVersionResponse) wrapper.data;
            int updateControl = newVersionResponse.getUpdateControl().getValue();
            // 0 and any value outside 101 to 103 show nothing.
            switch (updateControl) {
                case 0:
                    break;
                case 101:
                case 102:
                case 103:
                    showUpdateDialog(context, newVersionResponse);
                    break;
            }
        }
    }

    // 当前是否有可用的升级
    public static boolean hasPendingUpdate() {
        // Reads the value written by the last successful request or cleared by shouldCheckUpdate;
        // 0 means no update is pending.
        int updateControl = SharedPrefs.getInt("UPDATE_NEW_VERSION_CONTROL", 0);
        return updateControl != 0;
    }

    // update control and update version post process
    public static void saveUpdateControl(int updateControl, String newVersion) {
        // A null version leaves the stored one as is; requestUpdate always passes a non-null
        // string, so it always overwrites.
        SharedPrefs.putInt("UPDATE_NEW_VERSION_CONTROL", updateControl);
        if (newVersion != null) {
            SharedPrefs.putString("UPDATE_NEW_VERSION", newVersion);
        }
    }

    // mobile version auto update interval is 21600000.
    private static boolean shouldCheckUpdate() {
        String currentVersion = NetConfig.appVersion;
        String lastUpdateVersion = SharedPrefs.getString("UPDATE_NEW_VERSION", "");

        Logger.log("CheckUpdateManager", "lastUpdateVersion:" + lastUpdateVersion);
        try {
            // The reset needs both versions. A compare result of 0 or more, e.g. current "2.1"
            // against stored "2.0", clears both the control and the stored version.
            if (!TextUtils.isEmpty(currentVersion) && !TextUtils.isEmpty(lastUpdateVersion)) {
                int compare = StringUtils.compareVersion(currentVersion, lastUpdateVersion);
                if (compare >= 0) {
                    SharedPrefs.putInt("UPDATE_NEW_VERSION_CONTROL", 0);
                    SharedPrefs.putString("UPDATE_NEW_VERSION", "");//update version is lower or equal to current vesion
                }
            }
        } catch (NumberFormatException e) {
            // A NumberFormatException from the comparison leaves the stored values unchanged, and
            // the method continues with them.
            e.printStackTrace();
        }
        int updateControl = SharedPrefs.getInt("UPDATE_NEW_VERSION_CONTROL", 0);
        Logger.log("CheckUpdateManager", "lastUpdateControl:" + updateControl);

        // Control 103 skips the interval, so a request goes out on every app entry.
        if (updateControl == 103) {
            return true;
        }
        long lastUpdateTime = SharedPrefs.getLong("LAST_UPDATE_TIME", 0L);
        long currentTime = System.currentTimeMillis();
        // abs makes a clock moved backwards count as elapsed time too. 21600000 ms is 6 hours: a
        // check 7 hours ago gives true, one 2 hours ago gives false. The stored default of 0 makes
        // the very first call return true.
        long timeGap = Math.abs(lastUpdateTime - currentTime);
        Logger.log("CheckUpdateManager", "timeGap " + timeGap);
        if (timeGap > 21600000L) {
            // The timestamp is saved when the check is allowed, before any response, so a failed
            // request still waits the full 6 hours.
            SharedPrefs.putLong("LAST_UPDATE_TIME", currentTime);
            return true;
        } else {
            return false;
        }
    }

    // 客户端显示升级window
    public static void showUpdateDialog(Context context, NewVersionResponse newVersionResponse) {
        // These values are read only for logging; the dialog receives the whole response. md5 and
        // url stay "" when there is no download info.
        int updateControl = newVersionResponse.getUpdateControl().getValue();
        String version = newVersionResponse.getVersion();
        String description = newVersionResponse.getDescription();
        String md5 = "";
        String url = "";
        if (newVersionResponse.getDownloadInfo() != null) {
            md5 = newVersionResponse.getDownloadInfo().getChecksum();
            url = newVersionResponse.getDownloadInfo().getInstallUrl();
        }
        Logger.log("CheckUpdateManager", "updateControl " + updateControl);
        Logger.log("CheckUpdateManager", "version " + version);
        Logger.log("CheckUpdateManager", "description " + description);
        Logger.log("CheckUpdateManager", "checksum " + md5);
        Logger.log("CheckUpdateManager", "installUrl " + url);
        DialogHelper.showUpdateDialog(context, newVersionResponse);
    }

    // banner点击升级
    public static void showBannerUpdateDialog(Context context, NewVersionResponse newVersionResponse) {
        // A null response does nothing at all.
        if (newVersionResponse != null) {
            String md5 = "";
            String url = "";
            if (newVersionResponse.getDownloadInfo() != null) {
                md5 = newVersionResponse.getDownloadInfo().getChecksum();
                url = newVersionResponse.getDownloadInfo().getInstallUrl();
            }
            Logger.log("CheckUpdateManager", "banner_click_update updateControl " + newVersionResponse.getUpdateControl().getValue());
            Logger.log("CheckUpdateManager", "banner_click_update version " + newVersionResponse.getVersion());
            Logger.log("CheckUpdateManager", "banner_click_update description " + newVersionResponse.getDescription());
            Logger.log("CheckUpdateManager", "banner_click_update checksum " + md5);
            Logger.log("CheckUpdateManager", "banner_click_update installUrl " + url);
            DialogHelper.showBannerUpdateDialog(context, newVersionResponse);
        }
    }
}
