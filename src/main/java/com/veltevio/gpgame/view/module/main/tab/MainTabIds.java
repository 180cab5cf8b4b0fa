package com.veltevio.gpgame.view.module.main.tab;

/**
 * Ids of the home screen's tabs; a list page's tab is the tab that shows it.
 */
public class MainTabIds {
    public static final int TAB_HOME = 0;
    public static final int TAB_GAME = 1;
    public static final int TAB_NEW_GAME = 2;

    public static int getTabId(int page) {
        switch (page) {
            case 2:
                return TAB_GAME;
            case 9:
                return TAB_NEW_GAME;
            default:
                return TAB_HOME;
        }
    }
}
