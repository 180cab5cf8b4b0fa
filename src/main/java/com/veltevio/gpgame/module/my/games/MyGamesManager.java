package com.veltevio.gpgame.module.my.games;

/**
 * 我的游戏: whether "my games" has a newly installed game or an update to show.
 */
public class MyGamesManager {
    private static MyGamesManager instance;
    private boolean hasNewGame;
    private boolean hasUpdate;

    public static synchronized MyGamesManager getInstance() {
        if (instance == null) {
            instance = new MyGamesManager();
        }
        return instance;
    }

    public boolean hasNewGame() {
        return hasNewGame;
    }

    public void setHasNewGame(boolean hasNewGame) {
        this.hasNewGame = hasNewGame;
    }

    public boolean hasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }
}
