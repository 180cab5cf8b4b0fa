/*
 * Shows a ranking screen whose tabs are built from rank categories fetched from the server. On
 * creation it binds the views, configures the title bar and requests the categories. On success,
 * one RankListFragment per category is created, carrying the category's id, layout type and name
 * as arguments, and the fragments are attached to a pager and a tab indicator. A loading flag
 * keeps category requests from overlapping. The state layout shows the loading, no-data,
 * no-network or failure state, and tapping any of the last three retries the request. Selecting a
 * page updates the current category and sends a statistics event; the back image closes the screen
 * and the search image opens search.
 */
package com.veltevio.gpgame.module.rank.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto2;
import com.veltevio.gpgame.net.RequestHelper;
import com.veltevio.gpgame.net.core.RequestCallback;
import com.veltevio.gpgame.net.core.ResponseWrapper;
import com.veltevio.gpgame.engine.manager.GameNavigator;
import com.veltevio.gpgame.module.rank.view.list.RankListFragment;
import com.veltevio.gpgame.utils.statistics.StatisticsManager;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.viewpager.GPTabIndicator;
import com.veltevio.gpgame.view.widget.viewpager.TabPagerAdapter;
import com.veltevio.gpgame.view.widget.viewpager.ViewPagerCompat;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能:排行榜activity
 */
public class GPGameRankActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * True from just after a category request is dispatched until its callback runs; while it is
     * set, loadCategories returns without doing anything.
     */
    private boolean loading;

    /**
     * 标题栏
     */
    private GPGameTitleBar titleBar;

    /**
     * 推荐分类TAB指示器
     */
    private GPTabIndicator tabIndicator;
    /**
     * GPGameStateLayout：加载状态
     */
    private GPGameStateLayout stateLayout;

    /**
     * 标签列表
     */
    private ArrayList<GPTabIndicator.TabItem> tabItems;

    /**
     * 分类列表
     */
    private ArrayList<GameProto2.RankCategory> categories;

    /**
     * 当前分类数据
     */
    private GameProto2.RankCategory currentCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gp_game_activity_rank_v2);
        // initViews must run first, because initTitleBar and loadCategories use the titleBar and
        // stateLayout it looks up.
        initViews();
        initTitleBar();
        loadCategories();
    }

    /**
     * 初始化Views
     */
    public void initViews() {
        // Created empty here; setupViewPager appends one entry per category.
        tabItems = new ArrayList<>();
        tabIndicator = (GPTabIndicator) findViewById(R.id.gp_game_activity_rank_indicator);
        titleBar = (GPGameTitleBar) findViewById(R.id.gp_game_activity_rank_title_bar);
        stateLayout = (GPGameStateLayout) findViewById(R.id.gp_game_activity_rank_state_outer);
    }

    /**
     * 初始化TitleBar
     */
    public void initTitleBar() {
        //设置标题栏
        setStatusBarColor(R.color.gp_game_v200_standard_color_title_bar_bg);
        titleBar.setTitle(R.string.gp_game_rank_widget_label);
        // This activity is registered as the click listener for both images, and onClick tells
        // them apart by view id.
        titleBar.setRightImage2(R.drawable.gp_game_white_search_selector, this);
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
        titleBar.hideRightImage1();
        titleBar.hideRightText();
        titleBar.hideLeftText();

        if (stateLayout != null) {
            stateLayout.showLoading();
            stateLayout.setOnStateClickListener(new GPGameStateLayout.OnStateClickListener() {

                @Override
                public void onStateClick(GPGameStateLayout.ClickType clickType) {
                    // Only the no-data, no-network and request-failed states trigger a retry; any
                    // other click type is ignored.
                    switch (clickType) {
                        case CLICK_NO_DATA:
                        case CLICK_NO_NET:
                        case CLICK_REQUEST_FAILED:
                            loadCategories();
                            break;
                    }
                }
            });
        }

    }

    /**
     * 加载分类列表
     */
    public void loadCategories() {
        if (loading) {
            //如果正在加载，直接返回
            return;
        }
        stateLayout.showLoading();
        // The returned flag reports whether the request was started; false is treated as no
        // network below.
        boolean started = RequestHelper.requestRankCategories(new RequestCallback() {

            @Override
            public void onSuccess(ResponseWrapper response) {
                loading = false;
                // Content is shown first, then replaced by the no-data or failure state when the
                // response calls for it.
                stateLayout.showContent();

                GameProto2.RankCategoryList data = (GameProto2.RankCategoryList) response.data;
                if (data == null) {
                    // A missing payload is handled exactly like a failed request, so the
                    // request-failed state appears.
                    onFailure(null);

                } else {
                    if (data.getCategoryCount() == 0) {
                        stateLayout.showNoData(R.string.gp_game_category_rank_tv_no_category_data);

                    } else {
                        // The categories are copied into a list, and the first category becomes
                        // current until a page selection changes it.
                        categories = new ArrayList<GameProto2.RankCategory>(data.getCategoryList());
                        //默认是第一个
                        currentCategory = categories.get(0);

                        //初始化列表数据
                        setupViewPager();
                    }
                }
            }

            @Override
            public void onFailure(ResponseWrapper response) {
                loading = false;
                stateLayout.showRequestFailed();
            }
        });

        // The flag is set after the request call; if the request was not started, it is cleared
        // again right below.
        loading = true;

        if (!started) {
            loading = false;
            stateLayout.showNoNet();
        }
    }

    private void setupViewPager() {
        // Titles, fragments and tab items are built at the same index, so pager position i always
        // maps to categories.get(i). For example, three categories give tab items 0, 1 and 2.
        String[] titles = new String[categories.size()];
        RankListFragment[] tabFragments = new RankListFragment[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            GameProto2.RankCategory category = categories.get(i);
            titles[i] = category.getName();

            Bundle args = new Bundle();
            // These keys are read back by RankListFragment.onViewCreated. The name key is not read
            // there.
            args.putInt("RANK_LIST_ID", category.getId());
            args.putInt("RANK_LIST_LAYOUT_TYPE", category.getLayoutType());
            args.putString("RANK_LIST_NAME", category.getName());
            tabFragments[i] = new RankListFragment();
            tabFragments[i].setArguments(args);

            tabItems.add(new GPTabIndicator.TabItem(i, category.getName(), false, tabFragments[i]));
        }
        ViewPagerCompat viewPager = (ViewPagerCompat) findViewById(R.id.gp_game_activity_rank_view_pager_compat);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabItems));
        viewPager.scrollable = false;
        // The limit equals the category count, so every category's fragment stays alive off screen
        // instead of being recreated on each switch.
        viewPager.setOffscreenPageLimit(categories.size());
        if (tabIndicator != null) {
            tabIndicator.bindViewPager(viewPager, titles, this, tabFragments);
            if (tabIndicator.getVisibility() != View.VISIBLE) {
                tabIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        //统计代码
        currentCategory = categories.get(position);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("name", currentCategory.getName());
        params.put("pos", Integer.toString(position));
        StatisticsManager.onEvent(1600, params);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_img) {
            finish();
        } else if (id == R.id.right_img2) {//搜索
            GameNavigator.openSearch(this);
        }
    }
}
