/*
 * Lists the recommended games' names, one line each, under the recommend title.
 */
package com.veltevio.gpgame.module.detail.view;

import android.content.Context;
import android.util.AttributeSet;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;

import java.util.ArrayList;
import java.util.List;

/**
 * The games the detail recommends (style 3, which has no "more" page).
 */
public class DetailRecommendView extends DetailModuleView {
    public DetailRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<GameProto.RecommendGame> list, String name) {
        List<String> names = new ArrayList<>();
        for (GameProto.RecommendGame game : list) {
            names.add(game.getName());
        }
        // A null more URL hides the title bar's "more", and the null listener leaves it with no
        // click handler. Style 3 is still stored as its tag.
        bind(R.string.detail_recommend, 3, names, null, null);
    }
}
