package com.veltevio.gpgame.module.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail's news section (style 4): the titles, and "more" when there is a page for all of them.
 */
public class DetailNewsView extends DetailModuleView {
    public DetailNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<GameProto.WebLink> list, String moreUrl, String name, View.OnClickListener listener) {
        List<String> titles = new ArrayList<>();
        for (GameProto.WebLink link : list) {
            titles.add(link.getTitle());
        }
        bind(R.string.detail_news, 4, titles, moreUrl, listener);
    }
}
