/*
 * An eager singleton that stores the last word given to setSearchWord and passes each new word
 * synchronously to every listener.
 */
package com.veltevio.gpgame.engine.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the current search word and tells the listeners of each change; a new listener hears the current word at once.
 */
public class SearchWordManager {
    private static final SearchWordManager instance = new SearchWordManager();
    private final List<SearchWordListener> listeners = new ArrayList<>();
    private SearchWord word;

    public interface SearchWordListener {
        void onSearchWordChanged(SearchWord word);
    }

    public static SearchWordManager getInstance() {
        return instance;
    }

    public void addListener(SearchWordListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // The replay happens even for a listener already registered, so adding it twice delivers
        // the word twice but stores the listener once.
        if (word != null) {
            listener.onSearchWordChanged(word);
        }
    }

    public void removeListener(SearchWordListener listener) {
        listeners.remove(listener);
    }

    /**
     * A null word is stored and sent to the current listeners, but listeners added later then get
     * no replay.
     */
    public void setSearchWord(SearchWord word) {
        this.word = word;
        for (SearchWordListener listener : new ArrayList<>(listeners)) {
            listener.onSearchWordChanged(word);
        }
    }
}
