package com.veltevio.gpgame.engine.manager;

/**
 * One configurable text of DataManager.
 */
public class DataItem {
    private final String text;

    public DataItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
