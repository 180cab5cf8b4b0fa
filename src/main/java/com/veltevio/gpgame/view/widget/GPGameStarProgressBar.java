package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The horizontal bar of one star row in StarProgressLayout.
 */
public class GPGameStarProgressBar extends ProgressBar {
    public GPGameStarProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
