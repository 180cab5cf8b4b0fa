/*
 * Loads one ranking list into a recycler view, using pull-to-refresh and load-more paging. The
 * list id and layout type come from the fragment arguments, and items are requested 15 at a time
 * with a cursor taken from the previous response. A refresh (the first load, a pull, or a retry
 * from the state layout) sends cursor 0 and replaces the rows; a load-more sends the stored lastId
 * and appends. The shared loading and isRefresh flags link loadData, its callbacks and the pull
 * handlers. isRefresh picks the cursor, decides how rows are built and bound, and decides how a
 * failure is shown. buildItems turns game items into RankModel rows and, for layout type 1 on a
 * refresh, groups the first three items into one banner row.
 */
package com.veltevio.gpgame.module.rank.view.list;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto2;
import com.veltevio.gpgame.net.RequestHelper;
import com.veltevio.gpgame.net.core.RequestCallback;
import com.veltevio.gpgame.net.core.ResponseWrapper;
import com.veltevio.gpgame.module.game.view.adapter.holder.HolderGameDetail;
import com.veltevio.gpgame.module.rank.model.RankModel;
import com.veltevio.gpgame.module.rank.view.adapter.RankAdapter;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:排行榜列表页面
 */
public class RankListFragment extends Fragment implements GPPullCallback {

    /**
     * 该Fragment绑定的根View
     */
    private View rootView;

    private Context context;

    /**
     * 排行榜Id和 布局类型
     */
    private int rankListId, layoutType;

    /**
     * True while a list request is outstanding; loadData, onRefresh and onLoadMore all check it to
     * avoid overlapping requests.
     */
    private boolean loading;

    /**
     * Cursor returned by the last successful response; it is sent only on load-more, while a
     * refresh sends 0.
     */
    private int lastId;

    /**
     * 是否是刷新
     */
    private boolean isRefresh = true;

    /**
     * GPGameStateLayout：加载状态
     */
    private GPGameStateLayout stateLayout;

    private GPRecyclerView recyclerView;

    /**
     * Stays null until the first refresh returns a non-empty list; onLoadMore and the failure
     * handling treat null the same as an empty list.
     */
    private RankAdapter adapter;

    private GPPullView pullView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gp_game_fragment_rank_v2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        rootView = view;
        context = view.getContext();
        // -1 if the argument is missing; the layout type defaults to 0.
        rankListId = bundle.getInt("RANK_LIST_ID", -1);
        layoutType = bundle.getInt("RANK_LIST_LAYOUT_TYPE", 0);
        findViews();
        setupViews();
        loadData();
    }

    private void findViews() {
        pullView = (GPPullView) rootView.findViewById(R.id.gp_game_fragment_rank_pullView);
        recyclerView = (GPRecyclerView) rootView.findViewById(R.id.gp_game_fragment_rank_recyclerView);
        stateLayout = (GPGameStateLayout) rootView.findViewById(R.id.gp_game_fragment_rank_stateLayout);
    }

    private void setupViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        pullView.setGPPullCallback(this);
        pullView.enableLoadMore();
        if (stateLayout != null) {
            stateLayout.showLoading();
            stateLayout.setOnStateClickListener(new GPGameStateLayout.OnStateClickListener() {

                @Override
                public void onStateClick(GPGameStateLayout.ClickType clickType) {
                    switch (clickType) {
                        case CLICK_REQUEST_FAILED:
                        case CLICK_NO_DATA:
                        case CLICK_NO_NET:
                            if (stateLayout != null) {
                                stateLayout.showLoading();
                            }
                            // Reset to refresh so the retry starts from cursor 0 and rebinds the
                            // list.
                            isRefresh = true;
                            loadData();
                            break;
                    }
                }
            });
        }

    }

    private void loadData() {
        if (loading) {
            return;
        }

        // A negative layout type goes straight to the no-data state without any request, and
        // loading is left unset.
        if (layoutType < 0) {
            stateLayout.showNoData(R.string.gp_game_category_rank_no_list_data);
            return;
        }

        // Set before the request so that refresh or load-more calls arriving meanwhile are
        // ignored.
        loading = true;
        // Page size 15 matches the end-of-list check below. A refresh sends 0; after a response
        // with lastId 42, the next load-more sends 42.
        boolean started = RequestHelper.requestRankList(
                rankListId, 15,
                isRefresh ? 0 : lastId,
                new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseWrapper response) {
                        loading = false;

                        if (stateLayout != null) {
                            stateLayout.showContent();
                        }

                        if (pullView != null) {
                            // Both indicators are stopped whichever one started the request;
                            // load-more is reset only after a refresh.
                            pullView.finishLoadMore();
                            pullView.finishRefresh();
                            if (isRefresh) {
                                pullView.resetLoadMore();
                            }
                        }

                        GameProto2.RankItemList data = (GameProto2.RankItemList) response.data;
                        if (data == null) {
                            // A missing payload goes through onFailure, which clears loading again
                            // and picks the failure display.
                            onFailure(response);
                        } else {
                            // The cursor is updated before the list is checked, even when the page
                            // is empty.
                            lastId = data.getLastId();
                            ArrayList<GameProto2.GameItem> list = new ArrayList<GameProto2.GameItem>( data.getGameList());
                            if (isRefresh) {
                                // An empty refresh shows no-data and leaves any existing adapter
                                // rows untouched underneath.
                                if (list.size() == 0) {
                                    if (stateLayout != null) {
                                        stateLayout.showNoData(R.string.gp_game_category_rank_no_list_data);
                                    }
                                } else {
                                    bindData(list);
                                }
                            } else {
                                if (list.size() == 0 && pullView != null) {
                                    pullView.showNoMore();
                                } else if (adapter != null) {
                                    // isRefresh is false here, so buildItems produces one detail
                                    // row per item and never a banner row.
                                    ArrayList<RankModel> items = buildItems(list);
                                    adapter.appendItems(items);
                                }
                            }

                            //小于requestCount说明己经没有更多结果
                            if (list.size() < 15) {
                                if (pullView != null) {
                                    pullView.showNoMore();
                                }
                            }

                            if (context != null) {
                                // The relayout is posted to the main looper, so it runs on the
                                // main thread after this callback returns.
                                new Handler(context.getMainLooper()).post(new Runnable() {
                                    public void run() {
                                        if (recyclerView != null) {
                                            recyclerView.requestLayout();
                                        }
                                    }
                                });
                            }

                        }
                    }

                    @Override
                    public void onFailure(ResponseWrapper response) {
                        loading = false;

                        if (stateLayout != null) {
                            stateLayout.showContent();
                        }

                        if (pullView != null) {
                            pullView.finishLoadMore();
                            pullView.finishRefresh();
                        }

                        // The full-page failure state appears when a refresh finds no rows on
                        // screen, the first load included; otherwise the rows stay with a toast.
                        if (isRefresh && (adapter == null || adapter.getItemCount() <= 0)) {
                            if (stateLayout != null) {
                                stateLayout.showRequestFailed();
                            }
                        } else {
                            if (isRefresh) {
                                ToastUtils.show(getContext(), R.string.gp_game_no_net);
                            } else {
                                // A failed load-more keeps the loaded rows and marks only the
                                // footer as failed.
                                if (pullView != null) {
                                    pullView.showLoadMoreFailed();
                                }
                            }
                        }
                    }
                }
        );

        // When the request was not started, the handling mirrors onFailure, except that the
        // empty-list case shows no-network instead of request-failed.
        if (!started) {
            loading = false;
            if (stateLayout != null) {
                stateLayout.showContent();
            }

            if (pullView != null) {
                pullView.finishLoadMore();
                pullView.finishRefresh();
            }

            if (isRefresh && (adapter == null || adapter.getItemCount() <= 0)) {
                if (stateLayout != null) {
                    stateLayout.showNoNet();
                }
            } else {
                if (isRefresh) {
                    ToastUtils.show(getContext(), R.string.gp_game_no_net);
                } else {
                    if (pullView != null) {
                        pullView.showLoadMoreFailed();
                    }
                }
            }
        }
    }

    /**
     * On the first non-empty list, this creates the adapter with the layout type and attaches it.
     * Later calls replace the rows and scroll back to the top. A null or empty list changes
     * nothing.
     */
    private void bindData(List<GameProto2.GameItem> list) {
        if (list != null && list.size() > 0) {
            ArrayList<RankModel> rankModels = buildItems(list);
            if (adapter == null) {
                adapter = new RankAdapter(getContext(), layoutType, rankModels, recyclerView);
                if (recyclerView != null) {
                    recyclerView.setAdapter(adapter);
                }
            } else {
                adapter.replaceItems(rankModels);
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
            }
        }
    }

    /**
     * Returns null for a null or empty list, and a new list otherwise. Banner grouping applies
     * only when refreshing with layout type 1. For example, 5 items give a banner row holding
     * items 0 to 2, added when index 3 is reached, then detail rows for items 3 and 4: three
     * models in all. 2 items give a single banner row holding both. Any other case gives one
     * detail row per item.
     */
    private ArrayList<RankModel> buildItems(List<GameProto2.GameItem> list) {
        ArrayList<RankModel> modelList = null;
        if (list != null && list.size() > 0) {
            modelList = new ArrayList<>();
            if (isRefresh && layoutType == 1) {
                if (list.size() <= 3) {
                    ArrayList<GameProto2.GameItem> banners = new ArrayList<GameProto2.GameItem>();
                    banners.addAll(list);
                    RankModel model = new RankModel();
                    model.setItems(banners);
                    modelList.add(model);
                } else {
                    ArrayList<GameProto2.GameItem> banners = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        if (i < 3) {//前三项设为一个界面
                            banners.add(list.get(i));
                        } else {
                            if (i == 3 && banners.size() > 0) {//第四项，加入三个banner.
                                RankModel bannerModel = new RankModel();
                                bannerModel.setItems(banners);
                                modelList.add(bannerModel);
                            }
                            RankModel model = new RankModel();
                            HolderGameDetail.Builder builder = new HolderGameDetail.Builder();
                            GameProto2.GameItem item = list.get(i);
                            model.setDetail(builder.build(item));
                            modelList.add(model);
                        }
                    }
                }
            } else {
                for (GameProto2.GameItem item : list) {
                    RankModel model = new RankModel();
                    HolderGameDetail.Builder builder = new HolderGameDetail.Builder();
                    model.setDetail(builder.build(item));
                    modelList.add(model);
                }
            }
        }
        return modelList;
    }

    @Override
    public void onRefresh(GPPullView gpPullView) {
        // While a request is running, the pull indicator is closed and no new request is made.
        if (loading && pullView != null) {
            pullView.finishRefresh();
            return;
        }
        isRefresh = true;
        loadData();
    }

    @Override
    public void onLoadMore(GPPullView gpPullView) {
        // Load-more is skipped while loading or before any rows are bound, because there is no
        // cursor from a prior page; the footer indicator is closed.
        if (loading || adapter == null || adapter.getItemCount() <= 0) {
            if (pullView != null) {
                pullView.finishLoadMore();
            }
            return;
        }
        // Marks this as a load-more, so loadData sends lastId and the results are appended.
        isRefresh = false;
        loadData();
    }
}
