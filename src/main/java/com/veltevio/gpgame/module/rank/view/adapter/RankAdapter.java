/*
 * Adapts a list of RankModel rows to a RecyclerView in two modes. When type is 1, position 0 is a
 * top-three header built from that row's getItems, and every later row is an ordinary game row.
 * When type is 0, every row is ordinary. Ordinary rows get a rank number, a first-item flag and
 * their detail data through HolderGameDetail. replaceItems and appendItems change the list given
 * to the constructor in place and send the matching range notifications.
 */
package com.veltevio.gpgame.module.rank.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.manager.GameNavigator;
import com.veltevio.gpgame.module.game.helper.GameIconHelper;
import com.veltevio.gpgame.module.game.view.adapter.holder.HolderGameDetail;
import com.veltevio.gpgame.module.rank.model.RankModel;
import com.veltevio.gpgame.proto.GameProto2;
import com.veltevio.gpgame.utils.GameDataUtils;
import com.veltevio.gpgame.utils.statistics.StatisticsManager;
import com.veltevio.gpgame.view.adapter.ClickTrace;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.ListViewBase;
import com.veltevio.gpgame.view.widget.download.DownloadProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RankAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<RankModel> items;
    // 0为普通，1为top3
    private int type;

    /**
     * Handed to each HolderGameDetail that this adapter creates.
     */
    private RecyclerView recyclerView;

    public RankAdapter(Context context, int type, ArrayList<RankModel> items, RecyclerView recyclerView) {
        this.context = context;
        this.type = type;
        this.items = items;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // viewType comes from getItemViewType, which only returns 0 or 1; any other value leaves
        // holder null.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.gp_game_rank_top3_pieces, parent, false);
            holder = new Top3Holder(view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.gp_game_module_main_common_list_item, parent, false);
            holder = new HolderGameDetail(view, recyclerView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            if (holder instanceof Top3Holder) {
                ((Top3Holder) holder).bind(items.get(position).getItems());
            }
        } else if (getItemViewType(position) == 0) {
            if (holder instanceof HolderGameDetail) {
                int rank;
                // With the header, position 1 shows rank 4 because the header covers ranks 1–3;
                // without it, position 0 shows rank 1.
                if (type == 1) {
                    rank = position + 3;
                } else {
                    rank = position + 1;
                }
                ((HolderGameDetail) holder).setRank(rank);
                // && binds tighter than ||. This marks the first ordinary row: position 1 under
                // the header, or position 0 when there is none; a recycled holder is unmarked.
                ((HolderGameDetail) holder).setItemConfig(new ListViewBase.ItemConfig().setFirstItem(
                        type == 1 && position == 1 || type == 0 && position == 0));

                ((HolderGameDetail) holder).bindData(items.get(position).getDetail());
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null != items ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position in top-three mode is a header; every other case is an ordinary
        // row.
        if (type == 1 && position == 0) {
            return 1;
        }
        return 0;
    }

    public void replaceItems(ArrayList<RankModel> items) {
        // Null or empty input is ignored, so the old rows stay. this.items must be non-null here,
        // even though getItemCount allows null.
        if (null != items && items.size() > 0) {
            int oldSize = this.items.size();
            this.items.clear();
            // Removal is announced before the insert so the view sees positions that match each
            // step; for example, 10 old rows and 8 new ones give removed 0–9, then inserted 0–7.
            notifyItemRangeRemoved(0, oldSize);
            this.items.addAll(items);
            notifyItemRangeInserted(0, items.size());
        }
    }

    public void appendItems(ArrayList<RankModel> items) {
        if (null != items && items.size() > 0) {
            int oldSize = this.items.size();
            this.items.addAll(items);
            // New rows start right after the old ones; for example, 20 existing rows plus 10
            // appended gives an insert at 20–29.
            notifyItemRangeInserted(oldSize, items.size());
        }
    }

    private class Top3Holder extends RecyclerView.ViewHolder {
        /**
         * Matches the three fixed 1st/2nd/3rd slots in the header layout.
         */
        final private int TOP3_COUNT = 3;

        private RelativeLayout[] rootLayouts;
        private ImageView[] crowns;
        private GPImageView[] icons;
        private TextView[] nameViews;
        private DownloadProgressBar[] downloadButtons;
        /**
         * Written by bind and read by the click listener to find the tapped game.
         */
        private String[] packageNames;

        private View.OnClickListener clickListener;

        public Top3Holder(View view) {
            super(view);
            bindViews(view);
        }

        private void bindViews(View view) {
            rootLayouts = new RelativeLayout[TOP3_COUNT];
            downloadButtons = new DownloadProgressBar[TOP3_COUNT];
            icons = new GPImageView[TOP3_COUNT];
            nameViews = new TextView[TOP3_COUNT];
            packageNames = new String[TOP3_COUNT];
            crowns = new ImageView[TOP3_COUNT];

            crowns[0] = (ImageView) view.findViewById(R.id.gp_game_rank_top3_1st_crown);
            crowns[1] = (ImageView) view.findViewById(R.id.gp_game_rank_top3_2nd_crown);
            crowns[2] = (ImageView) view.findViewById(R.id.gp_game_rank_top3_3rd_crown);

            rootLayouts[0] = (RelativeLayout) view.findViewById(R.id.gp_game_rank_top3_1st_root);
            rootLayouts[1] = (RelativeLayout) view.findViewById(R.id.gp_game_rank_top3_2nd_root);
            rootLayouts[2] = (RelativeLayout) view.findViewById(R.id.gp_game_rank_top3_3rd_root);

            icons[0] = (GPImageView) view.findViewById(R.id.gp_game_rank_top3_1st_icon);
            icons[1] = (GPImageView) view.findViewById(R.id.gp_game_rank_top3_2nd_icon);
            icons[2] = (GPImageView) view.findViewById(R.id.gp_game_rank_top3_3rd_icon);

            nameViews[0] = (TextView) view.findViewById(R.id.gp_game_rank_top3_1st_name);
            nameViews[1] = (TextView) view.findViewById(R.id.gp_game_rank_top3_2nd_name);
            nameViews[2] = (TextView) view.findViewById(R.id.gp_game_rank_top3_3rd_name);

            downloadButtons[0] = (DownloadProgressBar) view.findViewById(R.id.gp_game_rank_top3_1st_btn);
            downloadButtons[1] = (DownloadProgressBar) view.findViewById(R.id.gp_game_rank_top3_2nd_btn);
            downloadButtons[2] = (DownloadProgressBar) view.findViewById(R.id.gp_game_rank_top3_3rd_btn);

            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String packageName = null;
                    String name = null;
                    // The tapped slot is found by comparing the view to each root layout, and its
                    // name is read back from that slot's text view.
                    if (v == rootLayouts[0]) {
                        packageName = packageNames[0];
                        name = nameViews[0].getText().toString();
                    }
                    if (v == rootLayouts[1]) {
                        packageName = packageNames[1];
                        name = nameViews[1].getText().toString();
                    }
                    if (v == rootLayouts[2]) {
                        packageName = packageNames[2];
                        name = nameViews[2].getText().toString();
                    }
                    // A slot with no package name does nothing.
                    if (packageName != null) {
                        GameNavigator.openGameDetail(v.getContext(), packageName, name, new ClickTrace.ClickTraceInfo().setFrom(0).setIndex(-1));
                        HashMap<String, String> params = new HashMap<>();
                        params.put("name", name);
                        params.put("pkg", packageName);
                        StatisticsManager.onEvent(1601, params);
                    }
                }
            };
            rootLayouts[0].setOnClickListener(clickListener);
            rootLayouts[1].setOnClickListener(clickListener);
            rootLayouts[2].setOnClickListener(clickListener);

        }

        public void bind(List<GameProto2.GameItem> items) {
            int size = items.size();
            // Slots past the end of the list are hidden; for example, with 2 items, slot index 2
            // is hidden and any items after the third are never shown.
            for (int i = 0; i < TOP3_COUNT; i++) {
                if (size > i) {
                    String url = GameDataUtils.getIconUrl(items.get(i));
                    String name = GameDataUtils.getName(items.get(i));
                    String packageName = GameDataUtils.getPackageName(items.get(i));

                    packageNames[i] = packageName;

                    icons[i].loadImage(url, GameIconHelper.getIconOptions());
                    nameViews[i].setText(name);
                    downloadButtons[i].bindGame(items.get(i));

                    crowns[i].setVisibility(View.VISIBLE);
                    icons[i].setVisibility(View.VISIBLE);
                    nameViews[i].setVisibility(View.VISIBLE);
                    downloadButtons[i].setVisibility(View.VISIBLE);
                    rootLayouts[i].setClickable(true);
                } else {
                    // INVISIBLE keeps the empty slot's space, so the other slots do not shift, and
                    // making it unclickable stops its stale package name from being opened.
                    crowns[i].setVisibility(View.INVISIBLE);
                    icons[i].setVisibility(View.INVISIBLE);
                    nameViews[i].setVisibility(View.INVISIBLE);
                    downloadButtons[i].setVisibility(View.INVISIBLE);
                    rootLayouts[i].setClickable(false);
                }
            }
        }
    }
}
