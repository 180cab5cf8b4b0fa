package com.veltevio.gpgame.module.detail.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Lays a list out whole inside the detail's scroll view: the list itself never scrolls vertically, the
 * scroll view does.
 */
public class DetailLinearLayoutManager extends LinearLayoutManager {
    public DetailLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
