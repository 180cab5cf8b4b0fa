package com.veltevio.gpgame.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.manager.CloudSwitchManager;
import com.veltevio.gpgame.engine.manager.SkinInitEvent;
import com.veltevio.gpgame.engine.manager.UpdateManager;
import com.veltevio.gpgame.module.open.view.list.OpenGameListFragment;
import com.veltevio.gpgame.view.PermissionGateActivity;
import com.veltevio.gpgame.view.widget.GPGameHomeTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home screen and launcher: title bar, search bar and the open-test list; on entry it checks for an update
 * and loads the cloud switches.
 */
public class GPMainActivity extends PermissionGateActivity {
    /** The home's selected tab; the home shows one tab, 0. */
    public static int currentTabIndex = 0;

    private GPGameHomeTitleBar titleBar;

    /** Started from the launcher, it runs as home: the permission gate reads the flag in its onCreate. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            getIntent().putExtra("INTENT_KEY_IS_HOME_ACTIVITY", true);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.gp_game_activity_main);
        setStatusBarColor(R.color.gp_game_main_status_bar);
        titleBar = findView(R.id.gp_game_main_title_bar);
        titleBar.setTitle(R.string.app_name);
        EventBus.getDefault().register(this);
    }

    @Override
    protected GPGameHomeTitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    protected void loadContent() {
        getSupportFragmentManager().beginTransaction().replace(R.id.gp_game_main_content, new OpenGameListFragment()).commit();
        UpdateManager.checkUpdateOnEnter(this);
        CloudSwitchManager.getInstance().loadCloudConfig();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinInitEvent(SkinInitEvent event) {
        setStatusBarColor(R.color.gp_game_main_status_bar);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
