package com.veltevio.gpgame.view.activity;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The project's activities' base: status bar colour and view lookup.
 */
public class BaseActivity extends AppCompatActivity {

    /** Colours the status bar with a colour resource. */
    public void setStatusBarColor(int colorRes) {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(colorRes));
        }
    }

    /** Keeps the view's content below the status bar. */
    public void fitStatusBar(View view) {
        view.setFitsSystemWindows(true);
        view.requestApplyInsets();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
}
