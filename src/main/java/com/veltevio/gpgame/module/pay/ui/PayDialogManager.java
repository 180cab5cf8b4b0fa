/*
 * Keeps the one dialog and panel now on screen for the whole process: show() first runs dismiss()
 * so any earlier panel is torn down, then puts the new panel's root view in a new dialog.
 */
package com.veltevio.gpgame.module.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Shows one pay panel at a time in a full-screen dialog; only the panel itself closes it.
 */
public class PayDialogManager {
    private static PayDialogManager instance;

    private Dialog dialog;
    private BasePayView payView;

    public static synchronized PayDialogManager getInstance(Context context) {
        if (instance == null) {
            instance = new PayDialogManager();
        }
        return instance;
    }

    public void show(Activity activity, BasePayView view) {
        dismiss();
        payView = view;
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        // The back key can't close it, so a panel's onHide and onDestroy run only through
        // dismiss().
        dialog.setCancelable(false);
        dialog.setContentView(view.getRootView());
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            payView.onHide();
            payView.onDestroy();
            // Clearing both fields makes a second dismiss() do nothing.
            dialog = null;
            payView = null;
        }
    }
}
