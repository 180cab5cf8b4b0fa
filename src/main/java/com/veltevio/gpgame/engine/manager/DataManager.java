package com.veltevio.gpgame.engine.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's configurable texts, as DataItems (item 2 is the share text).
 */
public class DataManager {
    private static final DataManager instance = new DataManager();

    private final List<DataItem> list = new ArrayList<>();

    public static DataManager getInstance() {
        return instance;
    }

    public List<DataItem> getList() {
        return list;
    }
}
