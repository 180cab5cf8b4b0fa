/*
 * Shows one game row from a GameDetailData, which the nested Builder makes from a GameItem. The
 * list sets the rank and the item config before calling bindData, because bindData reads both. The
 * config hides the divider on the first row, and the rank is shown and also sent with the click
 * trace. A tap opens the game's detail by package name and name.
 */
package com.veltevio.gpgame.module.game.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.manager.GameNavigator;
import com.veltevio.gpgame.module.game.helper.GameIconHelper;
import com.veltevio.gpgame.proto.GameProto2;
import com.veltevio.gpgame.utils.GameDataUtils;
import com.veltevio.gpgame.view.adapter.ClickTrace;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.ListViewBase;
import com.veltevio.gpgame.view.widget.ViewHolderBase;
import com.veltevio.gpgame.view.widget.download.DownloadProgressBar;
import com.xxlib.utils.FormatUtil;

/**
 * An ordinary game row: rank, icon, name, "category • size" and the download button. A tap opens the
 * game's detail. The first row of a list has no top divider.
 */
public class HolderGameDetail extends ViewHolderBase {
    private View divider;
    private TextView rankView;
    private GPImageView icon;
    private TextView name;
    private TextView desc;
    private DownloadProgressBar downloadButton;

    /**
     * Read by bindData for the rank text and the click-trace index. It stays 0 until setRank is
     * called.
     */
    private int rank;
    /**
     * A default config until setItemConfig replaces it, so bindData has a config to read even if
     * setItemConfig is never called.
     */
    private ListViewBase.ItemConfig itemConfig = new ListViewBase.ItemConfig();

    public HolderGameDetail(View itemView, RecyclerView recyclerView) {
        super(itemView, recyclerView);
        divider = itemView.findViewById(R.id.gp_game_holder_game_detail_divider);
        rankView = (TextView) itemView.findViewById(R.id.gp_game_holder_game_detail_rank);
        icon = (GPImageView) itemView.findViewById(R.id.gp_game_holder_game_detail_icon);
        name = (TextView) itemView.findViewById(R.id.gp_game_holder_game_detail_name);
        desc = (TextView) itemView.findViewById(R.id.gp_game_holder_game_detail_desc);
        downloadButton = (DownloadProgressBar) itemView.findViewById(R.id.gp_game_holder_game_detail_btn);
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setItemConfig(ListViewBase.ItemConfig itemConfig) {
        this.itemConfig = itemConfig;
    }

    public void bindData(final GameDetailData data) {
        divider.setVisibility(itemConfig.firstItem ? View.GONE : View.VISIBLE);
        rankView.setText(String.valueOf(rank));
        icon.loadImage(GameDataUtils.getIconUrl(data.game), GameIconHelper.getIconOptions());
        name.setText(data.name);
        desc.setText(data.desc);
        downloadButton.bindGame(data.game);
        // A new listener is set on every bind, replacing the old one, so a recycled row opens the
        // game it shows now. data is final so the listener can capture it.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trace carries setFrom(0) and the row's rank as its index.
                GameNavigator.openGameDetail(v.getContext(), data.packageName, data.name,
                        new ClickTrace.ClickTraceInfo().setFrom(0).setIndex(rank));
            }
        });
    }

    /**
     * Plain values for one row, with package-private fields that Builder fills.
     */
    public static class GameDetailData {
        GameProto2.GameItem game;
        String name;
        String packageName;
        String desc;
    }

    public static class Builder {
        public GameDetailData build(GameProto2.GameItem item) {
            GameDetailData data = new GameDetailData();
            data.game = item;
            data.name = GameDataUtils.getName(item);
            data.packageName = GameDataUtils.getPackageName(item);
            // Category and formatted package size joined by a bullet, both read from
            // item.getDetail(). For example, category "Puzzle" gives "Puzzle • " followed by
            // FormatUtil's size text.
            data.desc = item.getDetail().getCategory() + " \u2022 "
                    + FormatUtil.formatFileSize(item.getDetail().getBaseInfo().getPackageFile().getSize());
            return data;
        }
    }
}
