/*
 * Binds one list row that shows three games side by side, each with an icon, a name, a size and a
 * download button. bindData takes a GameThreeCellData and fills the three slots through bindItem,
 * which also builds the click-trace info handed to each download button and kept in fromWhere.
 * Tapping a slot opens that game through GameNavigator, then reportItemClick sends two statistics
 * events for it. Every click handler reads cellData, so bindData must run before any click
 * arrives.
 */
package com.veltevio.gpgame.module.game.view.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto2;
import com.veltevio.gpgame.engine.manager.GameNavigator;
import com.veltevio.gpgame.module.game.helper.GameIconHelper;
import com.veltevio.gpgame.utils.GameDataUtils;
import com.veltevio.gpgame.utils.statistics.StatisticsManager;
import com.veltevio.gpgame.view.adapter.ClickTrace;
import com.veltevio.gpgame.view.module.main.tab.MainTabIds;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.download.DownloadProgressBar;
import com.xxlib.utils.SizeFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HolderGameThreeCell extends RecyclerView.ViewHolder {

    /**
     * The layout must contain every id bound below, plus the three game_layout ids used by the
     * click handlers.
     */
    public static int layoutRes = R.layout.gp_game_holder_game_three_cell;

    @Bind(R.id.gp_game_holder_game_three_cell_icon1)
    GPImageView mIcon1;
    @Bind(R.id.gp_game_holder_game_three_cell_name1)
    TextView    mName1;
    @Bind(R.id.gp_game_holder_game_three_cell_game_size1)
    TextView    mGameSize1;
    @Bind(R.id.gp_game_holder_game_three_cell_btn_download1)
    DownloadProgressBar mBtnDownload1;

    @Bind(R.id.gp_game_holder_game_three_cell_icon2)
    GPImageView mIcon2;
    @Bind(R.id.gp_game_holder_game_three_cell_name2)
    TextView    mName2;
    @Bind(R.id.gp_game_holder_game_three_cell_game_size2)
    TextView    mGameSize2;
    @Bind(R.id.gp_game_holder_game_three_cell_btn_download2)
    DownloadProgressBar mBtnDownload2;

    @Bind(R.id.gp_game_holder_game_three_cell_icon3)
    GPImageView mIcon3;
    @Bind(R.id.gp_game_holder_game_three_cell_name3)
    TextView    mName3;
    @Bind(R.id.gp_game_holder_game_three_cell_game_size3)
    TextView    mGameSize3;
    @Bind(R.id.gp_game_holder_game_three_cell_btn_download3)
    DownloadProgressBar mBtnDownload3;

    private Context          context;

    private GameThreeCellData cellData;

    /**
     * Holds the trace info of the last slot bound, which is the third. The click handlers read
     * only its page and pos, and those are the same for all three slots.
     */
    private ClickTrace.ClickTraceInfo fromWhere = new ClickTrace.ClickTraceInfo();

    public HolderGameThreeCell(View itemView) {
        super(itemView);
        // Fills the @Bind fields from itemView; they stay null until this runs.
        ButterKnife.bind(this, itemView);
        this.context = itemView.getContext();
    }

    public void bindData(GameThreeCellData data) {
        // GameThreeCellData does not override equals, so this is a reference check. Rebinding the
        // same instance is skipped, while a new instance with equal contents is bound again. data
        // must be non-null and hold at least three items, or get() fails.
        if (cellData == null || !cellData.equals(data)) {
            cellData = data;
            bindItem(cellData.items.get(0), mIcon1, mName1, mGameSize1, mBtnDownload1, 0);
            bindItem(cellData.items.get(1), mIcon2, mName2, mGameSize2, mBtnDownload2, 1);
            bindItem(cellData.items.get(2), mIcon3, mName3, mGameSize3, mBtnDownload3, 2);
        }
    }

    /**
     * @param item game item
     * @param innerPosition 容器内的位置
     */
    private void bindItem(GameProto2.GameItem item, GPImageView icon, TextView name, TextView size, DownloadProgressBar btn, int innerPosition) {
        ClickTrace.ClickTraceInfo info = new ClickTrace.ClickTraceInfo();
        // Numbers the slot across rows: offset 2 and innerPosition 1 give 2 * 3 + 1 = 7.
        info.innerPos = cellData.getOffset() * 3 + innerPosition;
        info.pos = cellData.getPos();
        info.page = cellData.getPage();
        info.source = 1004;
        fromWhere = info;

        icon.loadImage(GameDataUtils.getIcon(item), GameIconHelper.getDefaultIcon());
        name.setText(GameDataUtils.getName(item));

        // A size of 0 shows a run of spaces in place of a formatted size.
        if (GameDataUtils.getSize(item) != 0) {
            size.setText(SizeFormatUtils.formatSize(GameDataUtils.getSize(item)));
        } else {
            size.setText("       ");
        }

        btn.setGameItem(item);
        // Each button gets its own info object, so its innerPos differs from the other two slots.
        btn.setFromWhere(info);
    }

    @OnClick(R.id.gp_game_holder_game_three_cell_game_layout1)
    public void onClickRoot1() {
        // Opens the first game with a fresh trace info carrying the tab id looked up from the
        // cell's page and the cell's list position; the second and third handlers do the same for
        // their index.
        GameNavigator.openGame(context, cellData.items.get(0).getSoftData().getBase().getAppId(),
                cellData.items.get(0).getSoftData().getBase().getPackageName(),
                new ClickTrace.ClickTraceInfo().setTabId(MainTabIds.getTabId(fromWhere.page)).setPos(fromWhere.pos));
        reportItemClick(cellData.items.get(0), 0);
    }

    @OnClick(R.id.gp_game_holder_game_three_cell_game_layout2)
    public void onClickRoot2() {
        GameNavigator.openGame(context, cellData.items.get(1).getSoftData().getBase().getAppId(),
                cellData.items.get(1).getSoftData().getBase().getPackageName(),
                new ClickTrace.ClickTraceInfo().setTabId(MainTabIds.getTabId(fromWhere.page)).setPos(fromWhere.pos));
        reportItemClick(cellData.items.get(1), 1);
    }

    @OnClick(R.id.gp_game_holder_game_three_cell_game_layout3)
    public void onClickRoot3() {
        GameNavigator.openGame(context, cellData.items.get(2).getSoftData().getBase().getAppId(),
                cellData.items.get(2).getSoftData().getBase().getPackageName(),
                new ClickTrace.ClickTraceInfo().setTabId(MainTabIds.getTabId(fromWhere.page)).setPos(fromWhere.pos));
        reportItemClick(cellData.items.get(2), 2);
    }

    private void reportItemClick(GameProto2.GameItem item, int innerPosition) {
        if (cellData != null) {
            // Sends event 2205 with the game's name, package, positions and page. It then sends
            // event 1012, whose fromWhere value depends on the page: page 9 gives 13, page 2 gives
            // 4, and any other page gives 0.
            Map<String, String> map = new HashMap<>();
            map.put("name", GameDataUtils.getName(item));
            map.put("pkg", GameDataUtils.getPackageName(item));
            map.put("mPos", cellData.getPos() + "");
            // Same innerPos formula as bindItem, so offset 1 and slot 2 give 5.
            map.put("mInnerPos", cellData.getOffset() * 3 + innerPosition + "");

            map.put("page", cellData.getPage() + "");
            StatisticsManager.report(2205, map);
            // 统计点击游戏
            Map<String, String> clickParams = new HashMap<>();
            clickParams.put("name", GameDataUtils.getName(item));
            clickParams.put("pkg", GameDataUtils.getPackageName(item));
            if (cellData.getPage() == 9) {
                clickParams.put("fromWhere", String.valueOf(13));
            } else if (cellData.getPage() == 2) {
                clickParams.put("fromWhere", String.valueOf(4));
            } else {
                clickParams.put("fromWhere", String.valueOf(0));
            }
            StatisticsManager.report(1012, clickParams);
        }
    }

    /**
     * Input for one row, where items must hold at least three games. The setters return this so
     * calls can be chained. items has no getter and is read directly by the outer class.
     */
    public static class GameThreeCellData {
        private ArrayList<GameProto2.GameItem> items;

        private int page;

        private int pos;

        private int offset;

        public GameThreeCellData setItems(ArrayList<GameProto2.GameItem> items) {
            this.items = items;
            return this;
        }

        public int getOffset() {
            return offset;
        }

        public GameThreeCellData setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        public int getPos() {
            return pos;
        }

        public GameThreeCellData setPage(int page) {
            this.page = page;
            return this;
        }

        public int getPage() {
            return page;
        }

        public GameThreeCellData setPos(int pos) {
            this.pos = pos;
            return this;
        }
    }
}
