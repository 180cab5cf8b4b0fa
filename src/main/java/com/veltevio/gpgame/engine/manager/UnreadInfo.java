package com.veltevio.gpgame.engine.manager;

/**
 * The count of unread messages.
 */
public class UnreadInfo {
    private final int count;

    public UnreadInfo(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
