/*
 * Shows the gift list for one game, found by the package name passed in the launch intent.
 * onCreate reads the package name, app name, source code and an optional serialized game item from
 * the intent, and closes the activity if the package name is blank. Otherwise it sets up the title
 * bar and adds a GiftListView. That view fetches pages of 15 gifts through GiftRequest, stores
 * each page in GiftCache and hands the item list to the list base. Paging state is a cursor
 * holding the id of the last item received.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.manager.GiftCache;
import com.veltevio.gpgame.net.GiftRequest;
import com.veltevio.gpgame.net.core.RequestCallback;
import com.veltevio.gpgame.net.core.ResponseWrapper;
import com.veltevio.gpgame.proto.GameProto2;
import com.veltevio.gpgame.proto.GiftData;
import com.veltevio.gpgame.proto.GiftResponseProto;
import com.veltevio.gpgame.view.adapter.GiftListAdapter;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.ListViewBase;
import com.veltevio.gpgame.view.widget.ListViewInterface;
import com.veltevio.gpgame.view.widget.ViewHolderBase;
import com.xxlib.utils.log.Logger;

import java.util.List;

/**
 * Title: AGameGiftListActivity
 * <p>
 * Description:
 * 某款APP的游戏礼包列表
 * </p>
 */
public class AGameGiftListActivity extends BaseActivity {

    /**
     * These initial values are replaced in onCreate, and getStringExtra returns null for a missing
     * extra, so packageName and appName can become null.
     */
    private String packageName = "";
    private String appName = "";
    private int fromWhere = -1;
    private GameProto2.GameItem softData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_a_game_gift_list);
        packageName = getIntent().getStringExtra("A_GAME_GIFTS_PACKAGE_NAME");
        appName = getIntent().getStringExtra("A_GAME_GIFTS_APP_NAME");
        fromWhere = getIntent().getIntExtra("A_GAME_GIFTS_FROM_WHERE", -1);
        // A missing extra leaves softData null. A parse failure is logged, also leaves softData
        // null, and the screen still opens.
        try {
            byte[] array = getIntent().getByteArrayExtra("A_GAME_GIFTS_SOFTDATA_V2");
            if (array != null) {
                softData = GameProto2.GameItem.parseFrom(array);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null, empty or whitespace-only package name finishes the activity before any view is
        // set up.
        if (packageName != null && !packageName.trim().isEmpty()) {
            initTitleBar();
            initList();
            Logger.log("AGameGiftListActivity", "pkg name==>" + packageName);
        } else {
            finish();
        }
    }

    private void initTitleBar() {
        setStatusBarColor(R.color.gp_game_v200_standard_color_title_bar_bg);
        fitStatusBar(findViewById(R.id.gp_game_rl_root));
        GPGameTitleBar titleBar = findView(R.id.action_bar);
        // A null appName is rendered as the text "null" in front of the suffix by string
        // concatenation.
        titleBar.setTitle(appName + this.getString(R.string.gp_game_gift_list));
        titleBar.setLeftButton(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initList() {
        FrameLayout layout = findView(R.id.fragment_placeholder);
        GiftListView listView = new GiftListView(this);
        layout.addView(listView);
    }

    class GiftListView extends ListViewBase {

        /**
         * Shared across requests from this list view, carrying the paging position from one
         * response into the next request.
         */
        int cursor;
        int page;

        public GiftListView(Context context) {
            super(context);
            this.setNoDataWording(R.string.gp_game_gift_for_game_empty);
        }

        @Override
        protected ListViewInterface getGPListBaseInter() {
            return new ListViewInterface() {
                @Override
                public ViewHolderBase createViewHolder() {
                    return new GiftListAdapter(LayoutInflater.from(AGameGiftListActivity.this).inflate(R.layout.gp_game_item_a_game_gift_list, null),
                            getRecyclerView(),appName,fromWhere,softData);
                }

                @Override
                public boolean requestData(int count, final RequestCallback requestCallback) {
                    // 首次加载时重置分页游标
                    if (count == 0) {
                        // Later calls keep whatever cursor the previous response left behind.
                        cursor = 0;
                        page = 1;
                    }
                    return GiftRequest.requestGameGifts(AGameGiftListActivity.this, packageName, cursor, 15, page, new RequestCallback() {
                        @Override
                        public void onSuccess(ResponseWrapper obj) {
                            // obj.data is replaced by the item list before it is passed on, so the
                            // list base receives the list and not the response proto.
                            List<GiftData.GiftItem> dataList = ((GiftResponseProto.Response) obj.data).getPage().getItemsList();
                            obj.data = dataList;
                            GiftCache.getInstance().update(dataList);
                            // For example, if the last gift in a page has id 812, the next request
                            // sends cursor 812. An empty page leaves cursor and page unchanged.
                            if (dataList != null && dataList.size() > 0) {
                                GiftData.GiftItem item = dataList.get(dataList.size() - 1);
                                cursor = item.getId();
                                page = 1;
                            }
                            requestCallback.onSuccess(obj);
                        }

                        @Override
                        public void onFailure(ResponseWrapper obj) {
                            Logger.log("AGameGiftListActivity", obj.toString());
                            requestCallback.onFailure(obj);
                        }
                    });
                }

                @Override
                public boolean isRefreshEnabled() {
                    // Pull-to-refresh is off, so data arrives only from the first load and from
                    // load-more.
                    return false;
                }

                @Override
                public boolean isLoadMoreEnabled() {
                    return true;
                }
            };
        }
    }

}
