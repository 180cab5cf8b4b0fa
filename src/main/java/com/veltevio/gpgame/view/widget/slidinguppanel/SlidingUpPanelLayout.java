package com.veltevio.gpgame.view.widget.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sliding-up panel of the detail screen: the served umano panel (3.0.0, whose PanelSlideListener has
 * the per-state callbacks) under the name the screen uses.
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {
    public SlidingUpPanelLayout(Context context) {
        super(context);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
