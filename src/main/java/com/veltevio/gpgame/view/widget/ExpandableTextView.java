package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text that shows its first lines until tapped, then all of it; another tap collapses it again.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {
    private int maxCollapsedLines = Integer.MAX_VALUE;
    private boolean expanded;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this);
    }

    public void setMaxCollapsedLines(int lines) {
        maxCollapsedLines = lines;
        setMaxLines(expanded ? Integer.MAX_VALUE : lines);
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : maxCollapsedLines);
    }
}
