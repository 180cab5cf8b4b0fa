/*
 * Turns each big event into one text line and shows the lines under the big-event title through
 * DetailModuleView.bind.
 */
package com.veltevio.gpgame.module.detail.view;

import android.content.Context;
import android.util.AttributeSet;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.detail.model.DetailInfo;
import com.veltevio.gpgame.proto.GameProto;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's big events, one line each: day and title.
 */
public class DetailBigEventView extends DetailModuleView {
    public DetailBigEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<GameProto.BigEvent> list) {
        List<String> lines = new ArrayList<>();
        for (GameProto.BigEvent event : list) {
            // The event time goes through formatDay as server seconds, so a line reads like
            // "2024-05-01 Title".
            lines.add(DetailInfo.formatDay(event.getTime()) + " " + event.getTitle());
        }
        // Style -1 and a null more URL keep the title bar's "more" hidden.
        bind(R.string.detail_big_event, -1, lines, null, null);
    }
}
