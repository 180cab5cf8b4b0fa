package com.veltevio.gpgame.module.pay.ui;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * A pay panel: the subclass builds rootView, which PayDialogManager shows. Clicks on views tagged
 * with an Integer go to handleClick.
 */
public abstract class BasePayView {
    protected Context context;
    protected float density;
    protected int windowWidth;
    /** Window width less the 16dp padding on each side */
    protected int contentWidth;
    protected View rootView;
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleClick((Integer) v.getTag());
        }
    };

    public BasePayView(Activity activity) {
        context = activity;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        density = dm.density;
        windowWidth = dm.widthPixels;
        contentWidth = (int) (windowWidth - 32 * density);
    }

    public View getRootView() {
        return rootView;
    }

    public void onHide() {
    }

    public void onDestroy() {
    }

    protected void handleClick(int id) {
    }
}
