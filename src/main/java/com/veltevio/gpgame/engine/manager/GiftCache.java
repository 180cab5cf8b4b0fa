package com.veltevio.gpgame.engine.manager;

import com.veltevio.gpgame.proto.GiftData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The gifts received so far, by gift id; a later copy of a gift replaces the earlier one.
 */
public class GiftCache {
    private static final GiftCache instance = new GiftCache();

    private final Map<Integer, GiftData.GiftItem> gifts = new HashMap<>();

    public static GiftCache getInstance() {
        return instance;
    }

    public synchronized void update(List<GiftData.GiftItem> list) {
        if (list != null) {
            for (GiftData.GiftItem item : list) {
                gifts.put(item.getId(), item);
            }
        }
    }

    public synchronized GiftData.GiftItem get(int id) {
        return gifts.get(id);
    }
}
