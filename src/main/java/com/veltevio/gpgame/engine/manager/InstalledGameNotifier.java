/*
 * A lazily created singleton that holds a plain list of listeners. Both notify methods iterate
 * over a copy, so listeners may unregister while being called, and each listener runs on the
 * caller's thread.
 */
package com.veltevio.gpgame.engine.manager;

import java.util.ArrayList;

/**
 * 已安装游戏变化通知: tells the screens that list games that one game, or the list, changed.
 */
public class InstalledGameNotifier {
    /**
     * onGameChanged names one package; onGamesChanged carries nothing, so the listener has to
     * reread everything it shows.
     */
    public interface InstalledGameListener {
        void onGameChanged(String packageName);

        void onGamesChanged();
    }

    private static InstalledGameNotifier instance;
    private ArrayList<InstalledGameListener> listeners = new ArrayList<InstalledGameListener>();

    public static synchronized InstalledGameNotifier getInstance() {
        if (instance == null) {
            instance = new InstalledGameNotifier();
        }
        return instance;
    }

    /**
     * A listener added twice is kept twice and notified twice; remove drops one copy per call.
     */
    public void addListener(InstalledGameListener l) {
        listeners.add(l);
    }

    public void removeListener(InstalledGameListener l) {
        listeners.remove(l);
    }

    public void notifyGameChanged(String packageName) {
        for (InstalledGameListener l : new ArrayList<InstalledGameListener>(listeners)) {
            l.onGameChanged(packageName);
        }
    }

    public void notifyGamesChanged() {
        for (InstalledGameListener l : new ArrayList<InstalledGameListener>(listeners)) {
            l.onGamesChanged();
        }
    }
}
