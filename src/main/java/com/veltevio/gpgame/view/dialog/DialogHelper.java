/*
 * Builds the app's dialogs from a DialogConfig through show. show creates an AlertDialog, sets the
 * positive button, adds the negative button only when it has text, and shows the dialog. The
 * update, notice and permission dialogs each fill a config and hand their button taps to a
 * listener. The two permission dialogs can't be closed by back or an outside touch, so their
 * outcome comes only from a button.
 */
package com.veltevio.gpgame.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.update.NewVersionResponse;
import com.veltevio.gpgame.utils.permission.PermissionCallback;
import com.veltevio.gpgame.utils.permission.PermissionListener;
import com.veltevio.gpgame.utils.permission.PermissionManager;

import java.util.ArrayList;

/**
 * The app's dialogs.
 */
public class DialogHelper {

    // 按配置显示对话框, 按钮交给配置的listener
    public static AlertDialog show(final Context context, final DialogConfig config) {
        // The dialog is created rather than shown at once, so the buttons can be set on it first.
        // The button handlers need this dialog object to pass on to ButtonListener.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(config.content)
                .setCancelable(config.cancelable)
                .create();
        // The dialog object itself, not the DialogInterface argument, goes to the listener, so
        // callers get a Dialog they can dismiss.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, config.positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Without a listener, a tap only closes the dialog, as AlertDialog buttons do by
                // default.
                if (config.listener != null) {
                    config.listener.onPositiveClick(dialog, context);
                }
            }
        });
        // A null negativeText leaves the dialog with a single button, as in the notice dialog.
        if (config.negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, config.negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (config.listener != null) {
                        config.listener.onNegativeClick(dialog, context);
                    }
                }
            });
        }
        dialog.show();
        // The dialog is returned after it is shown, so callers can attach more listeners, as
        // showDialogWithDismissListener does.
        return dialog;
    }

    // 升级对话框: 版本和描述, 确认后用浏览器打开安装地址
    public static void showUpdateDialog(Context context, final NewVersionResponse response) {
        DialogConfig config = new DialogConfig();
        // The string resource takes the version and then the description as its two format
        // arguments.
        config.content = context.getString(R.string.gp_game_update_dialog_content, response.getVersion(), response.getDescription());
        config.positiveText = context.getString(R.string.gp_game_update_now);
        config.negativeText = context.getString(R.string.gp_game_update_later);
        config.listener = new DialogConfig.ButtonListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                dialog.dismiss();
                // The install address from the response's download info opens in whatever app
                // handles ACTION_VIEW for it.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.getDownloadInfo().getInstallUrl())));
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                dialog.dismiss();
            }
        };
        show(context, config);
    }

    public static void showBannerUpdateDialog(Context context, NewVersionResponse response) {
        showUpdateDialog(context, response);
    }

    public static void showDialog(Activity activity, View.OnClickListener listener, int type) {
        showDialogWithDismissListener(activity, listener, type, null);
    }

    // 提示对话框: 11 登录状态失效, 16 支付方式不可用; 一个关闭按钮
    public static void showDialogWithDismissListener(Activity activity, View.OnClickListener listener, int type,
                                                     DialogInterface.OnDismissListener dismissListener) {
        DialogConfig config = new DialogConfig();
        // Any type other than 11 gets the pay-type text, so type 16 and type 0 both show it.
        config.content = activity.getString(type == 11 ? R.string.gp_game_dialog_login_key_expired
                : R.string.gp_game_dialog_pay_type_unavailable);
        config.positiveText = activity.getString(R.string.gp_game_dialog_ok);
        // The button closes the dialog by itself: no listener is needed.
        show(activity, config).setOnDismissListener(dismissListener);
    }

    // 权限使用说明: 去设置打开系统的修改设置页; 两种结果都交给listener
    public static void showPermissionExplainDialog(final Activity activity, String permission, String tip, final PermissionListener listener) {
        DialogConfig config = new DialogConfig();
        config.content = tip;
        // Back and outside touches are ignored, so only the buttons close this dialog, and each
        // button tells the listener one outcome.
        config.cancelable = false;
        config.positiveText = activity.getString(R.string.permission_go_setting);
        config.negativeText = activity.getString(R.string.permission_cancel);
        config.listener = new DialogConfig.ButtonListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                dialog.dismiss();
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
                // onGranted is reported as soon as the settings page is opened, before anything is
                // changed there.
                listener.onGranted();
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                dialog.dismiss();
                listener.onDenied();
            }
        };
        show(activity, config);
    }

    // 权限被拒绝: 去授权再请求一次该权限, 结果交给listener
    public static void showPermissionDeniedDialog(final Activity activity, final String permission, String tip, final PermissionListener listener) {
        DialogConfig config = new DialogConfig();
        config.content = tip;
        // As in the explain dialog, only the two buttons can close this one.
        config.cancelable = false;
        config.positiveText = activity.getString(R.string.permission_go_grant);
        config.negativeText = activity.getString(R.string.permission_cancel);
        config.listener = new DialogConfig.ButtonListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                dialog.dismiss();
                // The request asks again for just this one permission, and the result arrives
                // later through the callback.
                PermissionManager.getInstance().requestPermissions(activity, new String[]{permission}, new PermissionCallback() {
                    @Override
                    public void onRequestStart() {
                    }

                    @Override
                    public void onAllGranted() {
                        // Only one permission was asked for, so all granted means this one was
                        // granted.
                        listener.onGranted();
                    }

                    @Override
                    public void onDenied(ArrayList<String> deniedPermission) {
                        listener.onDenied();
                    }
                });
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                dialog.dismiss();
                // Cancel reports denied without asking again.
                listener.onDenied();
            }
        };
        show(activity, config);
    }
}
