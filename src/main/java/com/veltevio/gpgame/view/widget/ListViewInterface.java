package com.veltevio.gpgame.view.widget;

import com.veltevio.gpgame.net.core.RequestCallback;

/**
 * What a ListViewBase asks of its page: the row holders and the data, count being the number of items
 * already shown (0 on the first load and on refresh). requestData answers with the page's items as a
 * List in the response's data, and returns false when nothing was sent.
 */
public interface ListViewInterface
{
    ViewHolderBase createViewHolder();

    boolean requestData(int count, RequestCallback requestCallback);

    boolean isRefreshEnabled();

    boolean isLoadMoreEnabled();
}
