package com.veltevio.gpgame.view.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of a ListViewBase. The list binds it through bindData with the item, the list's items and the
 * Integer position; a holder overrides bindData, or bind, which bindData hands on to.
 */
public class ViewHolderBase extends RecyclerView.ViewHolder
{
    /** The row's view, which a subclass may set again. */
    public View itemView;

    public ViewHolderBase(View itemView, RecyclerView parent)
    {
        super(itemView);
        this.itemView = itemView;
    }

    public void bindData(Object... args)
    {
        bind(args);
    }

    public void bind(Object... data)
    {
    }
}
