package com.veltevio.gpgame.view.activity;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.veltevio.gpgame.utils.permission.PermissionManager;

/**
 * The project's activities' base: status bar colour, view lookup, and permission results to PermissionManager.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
}
