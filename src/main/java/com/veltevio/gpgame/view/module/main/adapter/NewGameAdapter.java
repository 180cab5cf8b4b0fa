package com.veltevio.gpgame.view.module.main.adapter;

/**
 * New games: the open states a game's open time is shown with.
 */
public class NewGameAdapter {

    public static class OpenStatus {
        /** Indexed by the game's open status. */
        public static final String[] NAMES = {"开测", "删档内测", "不删档内测", "公测", "首发"};
    }
}
