package com.veltevio.gpgame.view.widget.list;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;

/**
 * Pull-to-refresh around one RecyclerView child, with load more: when the list is scrolled to its
 * end the callback's onLoadMore runs, and a footer under the list tells that more is loading, that
 * there is no more, or that loading failed (a tap on it retries).
 */
public class GPPullView extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener
{
    private static final int IDLE = 0;
    private static final int LOADING = 1;
    private static final int NO_MORE = 2;
    private static final int FAILED = 3;

    /** Load more runs only while this is true. */
    public boolean loadMoreEnabled = true;

    private GPPullCallback callback;
    private RecyclerView list;
    private TextView footer;
    private int loadMoreState = IDLE;
    /** Item count at the last load more; a layout alone doesn't ask again for the same count. */
    private int loadMoreCount = -1;

    public GPPullView(Context context)
    {
        this(context, null);
    }

    public GPPullView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOnRefreshListener(this);
    }

    public void setGPPullCallback(GPPullCallback callback)
    {
        this.callback = callback;
    }

    public void enableLoadMore()
    {
        loadMoreEnabled = true;
    }

    @Override
    public void onViewAdded(View child)
    {
        super.onViewAdded(child);
        if (list == null && child instanceof RecyclerView)
        {
            list = (RecyclerView) child;
            list.addOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (loadMoreState == IDLE && adapter != null && adapter.getItemCount() > 0
                            && !recyclerView.canScrollVertically(1)
                            && (dy > 0 || adapter.getItemCount() != loadMoreCount))
                    {
                        loadMoreCount = adapter.getItemCount();
                        loadMore();
                    }
                }
            });
        }
    }

    private void loadMore()
    {
        if (callback != null && loadMoreEnabled && !isRefreshing())
        {
            setLoadMoreState(LOADING, R.string.gp_game_pull_loading_more);
            callback.onLoadMore(this);
        }
    }

    @Override
    public void onRefresh()
    {
        if (callback != null)
        {
            callback.onRefresh(this);
        }
        else
        {
            setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v)
    {
        if (loadMoreState == FAILED)
        {
            loadMore();
        }
    }

    public void finishRefresh()
    {
        setRefreshing(false);
    }

    public void stopRefresh()
    {
        finishRefresh();
    }

    public void finishLoadMore()
    {
        if (loadMoreState == LOADING)
        {
            setLoadMoreState(IDLE, 0);
        }
    }

    public void stopLoadMore()
    {
        finishLoadMore();
    }

    public void resetLoadMore()
    {
        setLoadMoreState(IDLE, 0);
    }

    public void resetNoMoreData()
    {
        resetLoadMore();
    }

    public void showNoMore()
    {
        setLoadMoreState(NO_MORE, R.string.gp_game_pull_no_more);
    }

    public void setNoMoreData()
    {
        showNoMore();
    }

    public void showLoadMoreFailed()
    {
        setLoadMoreState(FAILED, R.string.gp_game_pull_load_more_failed);
    }

    public void setLoadMoreFailed()
    {
        showLoadMoreFailed();
    }

    private void setLoadMoreState(int state, int textRes)
    {
        loadMoreState = state;
        if (footer == null)
        {
            if (state == IDLE)
            {
                return;
            }
            // Added after the list, so the list stays the view that the pull moves.
            footer = new TextView(getContext());
            footer.setGravity(Gravity.CENTER);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            footer.setPadding(0, padding, 0, padding);
            footer.setOnClickListener(this);
            addView(footer);
        }
        footer.setVisibility(state == IDLE ? GONE : VISIBLE);
        if (state != IDLE)
        {
            footer.setText(textRes);
        }
    }

    /** The list gives up the footer's height at its bottom. */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (footer != null && footer.getVisibility() != GONE && list != null)
        {
            footer.measure(MeasureSpec.makeMeasureSpec(list.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = Math.max(0, list.getMeasuredHeight() - footer.getMeasuredHeight());
            list.measure(MeasureSpec.makeMeasureSpec(list.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        if (footer != null && footer.getVisibility() != GONE && list != null)
        {
            int listBottom = list.getTop() + list.getMeasuredHeight();
            list.layout(list.getLeft(), list.getTop(), list.getRight(), listBottom);
            footer.layout(list.getLeft(), listBottom, list.getRight(), listBottom + footer.getMeasuredHeight());
        }
    }
}
