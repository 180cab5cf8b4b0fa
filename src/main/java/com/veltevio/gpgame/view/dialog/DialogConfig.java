package com.veltevio.gpgame.view.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * What a dialog shows: its text, its two buttons and whether back or an outside touch dismisses it.
 */
public class DialogConfig {

    public interface ButtonListener {
        void onPositiveClick(Dialog dialog, Context context);

        void onNegativeClick(Dialog dialog, Context context);
    }

    public boolean cancelable = true;
    public String content;
    public String positiveText;
    public String negativeText;
    public ButtonListener listener;
}
