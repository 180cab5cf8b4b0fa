/*
 * Shows a paged list of games grouped by day, with pull-to-refresh and load-more. onViewCreated
 * wires up the pull view and the recycler, shows loading and calls requestData, which asks
 * GameRequestManager for 15 games starting at offset, or at 0 on a refresh. The callback advances
 * offset, builds or updates the GameListAdapter, and switches the state layout between content, no
 * data, no network and request failed. The pull callbacks and the request callback share the
 * requesting and loadingMore flags. Subclasses supply the page id and the empty-list wording, and
 * formatDate turns a timestamp in seconds into a relative day label.
 */
package com.veltevio.gpgame.module.open.view.list;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.config.FakeSwitchConfig;
import com.veltevio.gpgame.engine.manager.GameNavigator;
import com.veltevio.gpgame.module.game.helper.GameIconHelper;
import com.veltevio.gpgame.module.open.model.OpenGameListItem;
import com.veltevio.gpgame.net.GameRequestManager;
import com.veltevio.gpgame.net.core.RequestCallback;
import com.veltevio.gpgame.net.core.ResponseWrapper;
import com.veltevio.gpgame.proto.GameProto2;
import com.veltevio.gpgame.utils.GameDataUtils;
import com.veltevio.gpgame.utils.TimeUtils;
import com.veltevio.gpgame.utils.statistics.StatisticsManager;
import com.veltevio.gpgame.view.adapter.ClickTrace;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.download.DownloadProgressBar;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.FormatUtil;
import com.xxlib.utils.ScreenUtil;
import com.xxlib.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class OpenGameBaseFragment extends Fragment implements GPPullCallback {

    /**
     * Sent with each list request and also recorded in the click trace and statistics of game
     * rows.
     */
    protected abstract int getPageId();

    /**
     * String resource shown by the state layout when the first page comes back empty.
     */
    protected abstract int getNoDataWording();

    protected GPPullView pullView;
    private GPRecyclerView recyclerView;
    private GameListAdapter adapter;
    private GPGameStateLayout stateLayout;

    /**
     * True from requestData until the callback runs or the send fails; it blocks overlapping
     * refreshes, load-mores and state-layout retries.
     */
    private boolean requesting;
    /**
     * Number of games received since the last refresh, counting game rows only and not day
     * headers, and used as the start of the next load-more.
     */
    protected int offset;
    /**
     * Set by onRefresh or onLoadMore and read in the callback to choose between append and
     * replace; a retry from the state layout reuses its last value.
     */
    private boolean loadingMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gp_game_open_game_base_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        pullView = (GPPullView) view.findViewById(R.id.gp_open_game_base_pull_view);

        if (pullView != null) {
            pullView.setGPPullCallback(this);
        }

        recyclerView = (GPRecyclerView) view.findViewById(R.id.gp_open_game_base_recycler_view);

        if (recyclerView != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
        }

        stateLayout = (GPGameStateLayout) view.findViewById(R.id.gp_open_game_base_state_layout);
        // Shows loading before the first request is sent.
        setupStateLayout();
        requestData();
    }

    private void setupStateLayout() {
        if (stateLayout != null) {
            stateLayout.showLoading();
            stateLayout.setNoDataWording(getNoDataWording());
            stateLayout.setOnStateClickListener(new GPGameStateLayout.OnStateClickListener() {
                @Override
                public void onStateClick(GPGameStateLayout.ClickType type) {
                    switch (type) {
                        case CLICK_NO_NET:
                            // fall through
                        case CLICK_REQUEST_FAILED:
                            // No-net and request-failed clicks both retry, but only when no
                            // request is already running.
                            if (!requesting) {
                                stateLayout.showLoading();
                                requestData();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    private void requestData() {
        if (!requesting) {
            requesting = true;
        }

        // A false return means the request was not sent, which is treated as having no network;
        // the page size of 15 is also what the last-page check below compares against.
        if (!GameRequestManager.requestOpenGameList(getPageId(), loadingMore ? offset : 0, 15, new RequestCallback() {
            @Override
            public void onSuccess(ResponseWrapper response) {
                requesting = false;

                if (pullView != null) {
                    pullView.stopLoadMore();
                    pullView.stopRefresh();

                    // Only a refresh re-enables load-more, so that a fresh first page can page
                    // again after an earlier end of list.
                    if (!loadingMore) {
                        pullView.resetNoMoreData();
                    }
                }

                // A missing body is routed to onFailure, which reports it as a request failure
                // rather than as no network.
                if (response == null || response.data == null) {
                    onFailure(response);
                    return;
                }

                GameProto2.OpenGameList list = (GameProto2.OpenGameList) response.data;

                // A refresh restarts at offset 0 and clears the day tag once its page arrives, so
                // the first day of the new list gets its header even if it matches the last day of
                // the old list, and a failed refresh keeps paging after the rows still shown.
                if (!loadingMore) {
                    offset = 0;

                    if (adapter != null) {
                        adapter.resetDayTag();
                    }
                }

                // An empty first page shows the no-data state. An empty load-more page takes the
                // else branch: offset grows by 0, buildItems adds nothing, and because 0 is less
                // than 15 no-more-data is set.
                if (!loadingMore && (list.getDayCount() <= 0 || list.getGameCount() <= 0)) {
                    if (stateLayout != null) {
                        stateLayout.showNoData();
                    }

                } else {
                    // For example, a refresh returning 15 games sets offset to 15, so the next
                    // load-more asks from 15.
                    offset += list.getGameCount();
                    updateList(list);

                    // A short page such as 9 games is taken as the end of the list.
                    if (list.getGameCount() < 15 && pullView != null) {
                        pullView.setNoMoreData();
                    }
                }
            }

            @Override
            public void onFailure(ResponseWrapper response) {
                requesting = false;
                onRequestFailed(true);
            }
        })) {
            requesting = false;
            onRequestFailed(false);
        }
    }

    /**
     * networkFine is true when a response arrived but failed and false when the request could not
     * be sent. When rows are already shown, the user gets a toast and the spinners stop; otherwise
     * the full-screen state is shown.
     */
    private void onRequestFailed(boolean networkFine) {
        // The toast uses the no-net wording for both kinds of failure.
        if (adapter != null && adapter.getItemCount() > 0) {
            ToastUtil.show(R.string.gp_game_no_net);

            if (pullView != null) {
                pullView.stopLoadMore();
                pullView.stopRefresh();

                if (loadingMore) {
                    pullView.setLoadMoreFailed();
                }
            }
        } else {
            if (stateLayout != null) {
                if (networkFine) {
                    stateLayout.showRequestFailed();
                } else {
                    stateLayout.showNoNet();
                }
            }
        }
    }

    private void updateList(GameProto2.OpenGameList list) {
        if (list != null) {
            // Only a refresh or the first page needs the content state, because a load-more is
            // already showing content.
            if (!loadingMore && stateLayout != null) {
                stateLayout.showContent();
            }

            // The first successful page creates the adapter from the list; later pages append or
            // replace.
            if (adapter == null) {
                adapter = new GameListAdapter(getContext(), list);

                if (recyclerView != null) {
                    recyclerView.setAdapter(adapter);
                }

            } else {
                if (loadingMore) {
                    adapter.appendItems(list);
                } else {
                    // A refresh rebuilds all rows and jumps back to the top.
                    adapter.replaceItems(list);

                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh(GPPullView pullView) {
        // A refresh that starts while a request is running is dropped and its spinner closed, so
        // requests never overlap.
        if (requesting) {
            if (this.pullView != null) {
                this.pullView.stopRefresh();
            }
            return;
        }

        loadingMore = false;
        requestData();
    }

    @Override
    public void onLoadMore(GPPullView pullView) {
        if (requesting) {
            if (this.pullView != null) {
                this.pullView.stopLoadMore();
            }
            return;
        }

        loadingMore = true;
        requestData();
    }

    /**
     * Flattens the days and the flat game list of each page into header rows and game rows in
     * items.
     */
    class GameListAdapter extends RecyclerView.Adapter {
        private ArrayList<OpenGameListItem> items;
        private Context context;
        /**
         * Date of the most recent header, kept across appended pages and cleared by resetDayTag
         * before a refresh rebuilds the rows.
         */
        private String lastDayTag = "";

        public GameListAdapter(Context context, GameProto2.OpenGameList list) {
            this.context = context;

            if (items == null) {
                items = new ArrayList<OpenGameListItem>();
            }

            buildItems(list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Returns null for any view type other than 1001 and 1002, though resolveViewType only
            // yields those two.
            RecyclerView.ViewHolder holder = null;

            if (viewType == 1001) {
                holder = new DayTagHolder(LayoutInflater.from(context).inflate(R.layout.gp_game_open_game_base_item_time_tag, parent, false));

            } else if (viewType == 1002) {
                holder = new GameItemHolder(LayoutInflater.from(context).inflate(R.layout.gp_game_open_game_list_item, parent, false));
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Checks both the view type and the holder class before casting.
            if (getItemViewType(position) == 1001 && holder instanceof DayTagHolder) {
                ((DayTagHolder) holder).bindDay(items.get(position));

            } else if (getItemViewType(position) == 1002 && holder instanceof GameItemHolder) {
                ((GameItemHolder) holder).bind(items.get(position).getGame());
            }
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return resolveViewType(position);
        }

        private int resolveViewType(int position) {
            // Any stored type other than 1001, including an unset 0, is treated as a game row.
            return items.get(position).getViewType() == 1001 ?
                    1001 : 1002;
        }

        private void buildItems(GameProto2.OpenGameList list) {
            // A page with no days or no games adds nothing.
            if (list != null && list.getDayCount() > 0 && list.getGameCount() > 0) {
                int gameOffset = 0;

                // Games arrive in one flat list, and each day's game count says how many
                // consecutive games belong to it. For example, day counts 2 and 3 take games 0–1
                // and 2–4, so the day counts must not add up to more than the game list holds.
                for (int i = 0; i < list.getDayCount(); i++) {
                    OpenGameListItem dayItem = new OpenGameListItem();
                    String day = list.getDay(i).getDate();

                    // A header is added only when the date changes, even across pages, so a page
                    // whose first day matches the previous page's last day adds its games under
                    // the existing header.
                    if (!lastDayTag.equals(day)) {
                        lastDayTag = day;
                        dayItem.setDay(day);
                        dayItem.setViewType(1001);

                        items.add(dayItem);
                    }

                    int j = 0;

                    for (j = 0; j < list.getDay(i).getGameCount(); j++) {
                        OpenGameListItem item = new OpenGameListItem();
                        item.setGame(list.getGame(gameOffset + j));
                        item.setViewType(1002);

                        items.add(item);
                    }

                    gameOffset += j;
                }
            }
        }

        public void appendItems(GameProto2.OpenGameList list) {
            if (list != null) {
                int oldSize = items.size();

                buildItems(list);

                // Only the appended range is announced, so the rows already shown keep their
                // positions.
                notifyItemRangeInserted(oldSize, items.size() - oldSize);
            }
        }

        public void replaceItems(GameProto2.OpenGameList list) {
            if (list != null) {
                int oldSize = items.size();

                // Removal is announced before rebuilding; the fragment resets lastDayTag before
                // calling this so the first day gets its header again.
                items.clear();
                notifyItemRangeRemoved(0, oldSize);

                buildItems(list);

                notifyItemRangeInserted(0, items.size());
            }
        }

        public void resetDayTag() {
            lastDayTag = "";
        }

        class GameItemHolder extends RecyclerView.ViewHolder {

            GPImageView icon;
            DownloadProgressBar downloadButton;
            TextView title;
            TextView giftTag;
            TextView desc;
            TextView event;

            /**
             * Computed on the first bind, when it is still 0, and then reused: it is the screen
             * width minus the row's left padding, the icon and button widths and their margins.
             */
            private int cachedTextWidth;
            private int giftTagOffset;
            private ClickTrace.ClickTraceInfo fromWhere;

            public GameItemHolder(View itemView) {
                super(itemView);

                icon = (GPImageView) itemView.findViewById(R.id.gp_game_open_game_list_item_icon);
                downloadButton = (DownloadProgressBar) itemView.findViewById(R.id.gp_game_open_game_list_item_btn);
                title = (TextView) itemView.findViewById(R.id.gp_game_open_game_list_item_title);
                giftTag = (TextView) itemView.findViewById(R.id.gp_game_open_game_list_item_gift_tag);
                desc = (TextView) itemView.findViewById(R.id.gp_game_open_game_list_item_desc);
                event = (TextView) itemView.findViewById(R.id.gp_game_open_game_list_item_event);

                fromWhere = new ClickTrace.ClickTraceInfo();
                // Built once per holder and passed to the download button, tagged with source 2004
                // and this fragment's page id.
                fromWhere.source = 2004;
                fromWhere.page = OpenGameBaseFragment.this.getPageId();
            }

            public void bind(final GameProto2.GameItem game) {
                if (game != null) {
                    icon.setImage(game.getDetail().getIcon().getUrl(), GameIconHelper.getIconOptions());
                    downloadButton.setGame(game);
                    downloadButton.setFromWhere(fromWhere);

                    title.setText(game.getDetail().getBaseInfo().getName());

                    // 设置标题最大通栏宽度
                    if (cachedTextWidth == 0) {
                        cachedTextWidth = ScreenUtil.getScreenWidth() - itemView.getPaddingLeft()
                                            - context.getResources().getDimensionPixelSize(R.dimen.gp_game_common_game_icon_width)
                                            - ((ViewGroup.MarginLayoutParams) icon.getLayoutParams()).leftMargin
                                            - ((ViewGroup.MarginLayoutParams) icon.getLayoutParams()).rightMargin
                                            - context.getResources().getDimensionPixelSize(R.dimen.gp_game_open_game_list_item_download_btn_width)
                                            - ((ViewGroup.MarginLayoutParams) downloadButton.getLayoutParams()).leftMargin
                                            - ((ViewGroup.MarginLayoutParams) downloadButton.getLayoutParams()).rightMargin;

                        int giftTagWidth = context.getResources().getDimensionPixelSize(R.dimen.gp_game_my_game_gift_tag_width);
                        giftTagOffset = giftTagWidth + ((ViewGroup.MarginLayoutParams) giftTag.getLayoutParams()).leftMargin;
                    }

                    // When the gift tag is shown, the title loses the tag's width plus its left
                    // margin so that both fit on one line.
                    int maxWidth = cachedTextWidth;

                    // The gift tag appears only for games with gifts and when
                    // FakeSwitchConfig.isFakeType1() is false, and the same test controls the
                    // tag's visibility below.
                    if (game.getGiftCount() > 0 && !FakeSwitchConfig.isFakeType1()) {
                        maxWidth = cachedTextWidth - giftTagOffset;
                    }

                    title.setMaxWidth(maxWidth);


                    if (game.getGiftCount() > 0 && !FakeSwitchConfig.isFakeType1()) {
                        giftTag.setVisibility(View.VISIBLE);
                    } else {
                        giftTag.setVisibility(View.GONE);
                    }

                    String category = game.getDetail().getCategory();
                    long fileSize = game.getDetail().getBaseInfo().getPackageFile().getSize();
                    String size = fileSize > 0 ? FormatUtil.formatFileSize(fileSize) : "";

                    // Joins the category and the formatted size with a bullet, or shows whichever
                    // of the two is non-empty, or shows nothing; sizes of 0 or less count as
                    // empty.
                    if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(size)) {
                        size = category + " \u2022 " + size;

                    } else if (!TextUtils.isEmpty(category)) {
                        size = category;

                    } else if (TextUtils.isEmpty(size)) {
                        size = "";
                    }

                    desc.setText(size);

                    // The event line is the relative open date with its time, two spaces, then the
                    // status name. The date part is gray and the status uses the event color, and
                    // the open status indexes NAMES directly.
                    String timeFormatted = formatDate(game.getDetail().getOpenTime(), true);
                    String status = com.veltevio.gpgame.view.module.main.adapter.NewGameAdapter.OpenStatus.NAMES[game.getDetail().getOpenStatus()];
                    SpannableString spString = new SpannableString(timeFormatted + "  " + status);
                    spString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gp_game_v200_standard_color_gray2)),
                                        0, timeFormatted.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                    spString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gp_game_new_game_big_event_text_color)),
                                        timeFormatted.length(), spString.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                    event.setText(spString);

                    // The listener is replaced on every bind, so a recycled holder opens the game
                    // it currently shows.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the detail with from value 6, the same value logged as
                            // fromWhere in the map event below.
                            GameNavigator.openGameDetail(context, GameDataUtils.getPackageName(game),
                                    GameDataUtils.getGameName(game),
                                    new ClickTrace.ClickTraceInfo().withFrom(6));

                            StatisticsManager.onEvent(2600, "name", GameDataUtils.getGameName(game), "pkg", GameDataUtils.getPackageName(game), "page", getPageId());
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("name", GameDataUtils.getGameName(game));
                            params.put("pkg", GameDataUtils.getPackageName(game));
                            params.put("fromWhere", String.valueOf(6));
                            StatisticsManager.onEventWithMap(1012, params);
                        }
                    });
                }
            }
        }

        class DayTagHolder extends RecyclerView.ViewHolder {
            TextView dayText;

            DayTagHolder(View itemView) {
                super(itemView);

                dayText = (TextView) itemView.findViewById(R.id.gp_game_open_day);
            }

            public void bindDay(OpenGameListItem item) {
                if (item != null) {
                    dayText.setText(item.getDay());
                }
            }
        }
    }

    /**
     * date is in seconds; multiplying by 1000 gives milliseconds. Rows on today's, yesterday's or
     * tomorrow's date get a word, and all others get "MM-dd". For example, a
     * timestamp for yesterday 14:30 gives "昨天 14:30" when withTime is true.
     */
    public static String formatDate(long date, boolean withTime) {
        // Both formatters use the default time zone, so the clock time and the month-day follow
        // local time.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        String time = formatter.format(new Date(date * 1000l));

        Calendar now = Calendar.getInstance();
        // The clone keeps the same time zone as the calendar it was copied from, so both
        // day numbers are computed the same way.
        Calendar targetTime = (Calendar) now.clone();
        targetTime.setTimeInMillis(date * 1000l);

        // now is set after the clone, so targetTime still keeps the calendar's zone while now uses
        // the TimeUtils clock.
        now.setTimeInMillis(TimeUtils.getCurrentTimeMillis());

        String result = "";
        // A positive value means the target is in the past. For example, a target at 23:50
        // yesterday and a now of 00:10 differ by one day number and give 昨天, even though only 20
        // minutes apart.
        long days = dayNumber(now) - dayNumber(targetTime);

        if (days == 0) {
            result = "今天" + (withTime ? " " + time : "");
        } else if (days == 1) {
            result = "昨天" + (withTime ? " " + time : "");
        } else if (days == -1) {
            result = "明天" + (withTime ? " " + time : "");
        } else {
            // Any other day, such as two days ago or a year earlier, shows month and day with no
            // year.
            formatter = new SimpleDateFormat("MM-dd", Locale.ENGLISH);
            result = formatter.format(new Date(date * 1000l)) + (withTime ? " " + time : "");
        }

        return result;
    }

    /** Days since the epoch in the calendar's own time zone, so that years count too. */
    private static long dayNumber(Calendar c) {
        // Adding the zone and DST offsets before dividing moves the day boundary to local
        // midnight. In UTC+8, an instant at 20:00 UTC is 04:00 local on the next day, and the
        // added 8 hours put it in that next day number.
        return (c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / (24 * 3600 * 1000L);
    }
}
