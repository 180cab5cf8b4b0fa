package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.net.core.RequestCallback;
import com.veltevio.gpgame.net.core.ResponseWrapper;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list page: a RecyclerView with pull-to-refresh and load more, and a state layout for loading, no
 * data, request failed and no network. It loads its first page once attached to a window, from the
 * ListViewInterface that the subclass gives; an empty page ends load more.
 */
public abstract class ListViewBase extends FrameLayout implements GPPullCallback
{
    /** How a row is shown; setFirstItem marks the list's first row. */
    public static class ItemConfig
    {
        public boolean firstItem;

        public ItemConfig setFirstItem(boolean firstItem)
        {
            this.firstItem = firstItem;
            return this;
        }
    }

    private final List<Object> items = new ArrayList<>();
    private GPRecyclerView recyclerView;
    private GPPullView pullView;
    private GPGameStateLayout stateLayout;
    private ListViewInterface listInterface;
    private boolean requesting;

    public ListViewBase(Context context)
    {
        super(context);
        recyclerView = new GPRecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new RecyclerView.Adapter<ViewHolderBase>()
        {
            @Override
            public ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType)
            {
                return listInterface.createViewHolder();
            }

            @Override
            public void onBindViewHolder(ViewHolderBase holder, int position)
            {
                holder.bindData(items.get(position), items, position);
            }

            @Override
            public int getItemCount()
            {
                return items.size();
            }
        });
        pullView = new GPPullView(context);
        pullView.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pullView.setGPPullCallback(this);
        addView(pullView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stateLayout = new GPGameStateLayout(context);
        stateLayout.setOnStateClickListener(new GPGameStateLayout.OnStateClickListener()
        {
            @Override
            public void onStateClick(GPGameStateLayout.ClickType clickType)
            {
                if (!requesting)
                {
                    stateLayout.showLoading();
                    load(true);
                }
            }
        });
        addView(stateLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract ListViewInterface getGPListBaseInter();

    public void setNoDataWording(int resId)
    {
        stateLayout.setNoDataWording(resId);
    }

    public RecyclerView getRecyclerView()
    {
        return recyclerView;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (listInterface == null)
        {
            listInterface = getGPListBaseInter();
            pullView.setEnabled(listInterface.isRefreshEnabled());
            pullView.loadMoreEnabled = listInterface.isLoadMoreEnabled();
            stateLayout.showLoading();
            load(true);
        }
    }

    @Override
    public void onRefresh(GPPullView view)
    {
        if (requesting)
        {
            pullView.finishRefresh();
            return;
        }
        load(true);
    }

    @Override
    public void onLoadMore(GPPullView view)
    {
        if (requesting)
        {
            pullView.finishLoadMore();
            return;
        }
        load(false);
    }

    private void load(final boolean refresh)
    {
        requesting = true;
        boolean sent = listInterface.requestData(refresh ? 0 : items.size(), new RequestCallback()
        {
            @Override
            public void onSuccess(ResponseWrapper response)
            {
                if (response == null || !(response.data instanceof List))
                {
                    onFailure(response);
                    return;
                }
                requesting = false;
                List<?> page = (List<?>) response.data;
                pullView.finishRefresh();
                pullView.finishLoadMore();
                if (refresh)
                {
                    items.clear();
                    pullView.resetLoadMore();
                }
                items.addAll(page);
                recyclerView.getAdapter().notifyDataSetChanged();
                if (items.isEmpty())
                {
                    stateLayout.showNoData();
                }
                else
                {
                    stateLayout.showContent();
                    if (page.isEmpty())
                    {
                        pullView.showNoMore();
                    }
                }
            }

            @Override
            public void onFailure(ResponseWrapper response)
            {
                onLoadFailed(refresh, true);
            }
        });
        if (!sent)
        {
            onLoadFailed(refresh, false);
        }
    }

    /** With rows shown they stay, and a toast or the footer tells; else the state layout does. */
    private void onLoadFailed(boolean refresh, boolean sent)
    {
        requesting = false;
        pullView.finishRefresh();
        if (items.isEmpty())
        {
            if (sent)
            {
                stateLayout.showRequestFailed();
            }
            else
            {
                stateLayout.showNoNet();
            }
        }
        else if (refresh)
        {
            Toast.makeText(getContext(), sent ? R.string.gp_game_state_request_failed : R.string.gp_game_state_no_net,
                    Toast.LENGTH_SHORT).show();
        }
        else
        {
            pullView.finishLoadMore();
            pullView.showLoadMoreFailed();
        }
    }
}
