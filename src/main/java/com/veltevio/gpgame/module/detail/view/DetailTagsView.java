package com.veltevio.gpgame.module.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;

import java.util.List;

/**
 * The game's tags in a row; each tag view carries its tag text as its tag, and a tap goes to the listener.
 */
public class DetailTagsView extends LinearLayout {
    public DetailTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> tags, View.OnClickListener listener) {
        removeAllViews();
        for (String tag : tags) {
            TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.gp_game_detail_tag_item, this, false);
            view.setText(tag);
            view.setTag(tag);
            view.setOnClickListener(listener);
            addView(view);
        }
    }
}
