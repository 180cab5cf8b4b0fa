/*
 * Configures OpenGameBaseFragment by overriding two hooks: the page id, which is 1, and the string
 * resource shown when there is no data.
 */
package com.veltevio.gpgame.module.open.view.list;

import com.veltevio.gpgame.R;

/**
 * 公测游戏列表: the home screen's content.
 */
public class OpenGameListFragment extends OpenGameBaseFragment {
    public static final int PAGE_ID = 1;

    @Override
    protected int getPageId() {
        return PAGE_ID;
    }

    @Override
    protected int getNoDataWording() {
        return R.string.gp_game_open_game_no_data;
    }
}
