/*
 * One eager singleton with a list that holds each listener once; each state is passed straight
 * through to every listener on the caller's thread.
 */
package com.veltevio.gpgame.engine.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the listeners the login state: 1 and 3 logged in, 2 logged out. UserSession holds the data.
 */
public class AccountManager {
    private static final AccountManager instance = new AccountManager();
    private final List<AccountListener> listeners = new ArrayList<>();

    public interface AccountListener {
        void onLoginStateChanged(int loginState);
    }

    public static AccountManager getInstance() {
        return instance;
    }

    public void addListener(AccountListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AccountListener listener) {
        listeners.remove(listener);
    }

    /**
     * Iterates over a copy, so listeners may add or remove themselves during the call without
     * breaking the loop.
     */
    public void dispatchLoginState(int loginState) {
        for (AccountListener listener : new ArrayList<>(listeners)) {
            listener.onLoginStateChanged(loginState);
        }
    }
}
