package com.veltevio.gpgame.module.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.proto.GameProto;

/**
 * The word ad: its title; a tap goes to the listener.
 */
public class DetailWordADView extends TextView {
    public DetailWordADView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(GameProto.WebLink wordAd, View.OnClickListener listener) {
        setText(wordAd.getTitle());
        setOnClickListener(listener);
    }
}
