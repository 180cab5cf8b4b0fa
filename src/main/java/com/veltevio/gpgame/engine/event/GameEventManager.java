/*
 * A lazily created singleton that keeps listeners in a plain list and calls them on the caller's
 * thread. dispatch copies the list first, so a listener may remove itself while it is being
 * called.
 */
package com.veltevio.gpgame.engine.event;

import java.util.ArrayList;

/**
 * 游戏事件分发: hands a game's event (1001 installed, 1004 updated) to every listener.
 */
public class GameEventManager {
    public interface GameEventListener {
        void onGameEvent(String packageName, int event);
    }

    private static GameEventManager instance;
    private ArrayList<GameEventListener> listeners = new ArrayList<GameEventListener>();

    public static synchronized GameEventManager getInstance() {
        if (instance == null) {
            instance = new GameEventManager();
        }
        return instance;
    }

    /**
     * Duplicates are kept, so a listener added twice hears each event twice; each remove drops one
     * copy.
     */
    public void addListener(GameEventListener l) {
        listeners.add(l);
    }

    public void removeListener(GameEventListener l) {
        listeners.remove(l);
    }

    public void dispatch(String packageName, int event) {
        for (GameEventListener l : new ArrayList<GameEventListener>(listeners)) {
            l.onGameEvent(packageName, event);
        }
    }
}
