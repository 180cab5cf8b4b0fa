/*
 * A RecyclerView subclass that adds no fields or overrides; both constructors pass straight to
 * RecyclerView's matching constructors.
 */
package com.veltevio.gpgame.view.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The lists' RecyclerView.
 */
public class GPRecyclerView extends RecyclerView
{
    public GPRecyclerView(Context context)
    {
        super(context);
    }

    public GPRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
