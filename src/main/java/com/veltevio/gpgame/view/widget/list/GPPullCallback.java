package com.veltevio.gpgame.view.widget.list;

/**
 * What a GPPullView asks of its page: a pull down refreshes, reaching the end of the list loads more.
 */
public interface GPPullCallback
{
    void onRefresh(GPPullView pullView);

    void onLoadMore(GPPullView pullView);
}
