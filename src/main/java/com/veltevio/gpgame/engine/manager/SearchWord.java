package com.veltevio.gpgame.engine.manager;

/**
 * The hot search word the search bar shows.
 */
public class SearchWord {
    private final String word;

    public SearchWord(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }
}
