/*
 * A text button whose bind makes it visible and sets, from the enabled flag, whether it takes
 * taps.
 */
package com.veltevio.gpgame.module.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.veltevio.gpgame.proto.GameProto2;

/**
 * The subscribe button of a game, enabled or not.
 */
public class DetailSubscribeBtn extends TextView {
    public DetailSubscribeBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(GameProto2.GameItem item, boolean enabled) {
        setVisibility(VISIBLE);
        setEnabled(enabled);
    }
}
