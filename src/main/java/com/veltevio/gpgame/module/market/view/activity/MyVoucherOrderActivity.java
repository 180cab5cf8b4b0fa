/*
 * Shows a three-tab voucher order screen. The tabs are three OrderListFragment instances that
 * differ only in the order-type ordinal passed under ORDER_TYPE_KEY; they are wrapped in tab items
 * and handed both to a pager adapter and to the tab indicator. While registered with EventBus,
 * between onCreate and onDestroy, the activity forwards each time tick to the countdowns of all
 * three fragments and shows at most one login-expired dialog at a time. Page selections report a
 * statistics id for each tab, and title bar clicks either close the screen or open order help.
 */
package com.veltevio.gpgame.module.market.view.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.manager.GameNavigator;
import com.veltevio.gpgame.module.market.model.MarketMessageEvent;
import com.veltevio.gpgame.module.market.view.fragment.OrderListFragment;
import com.veltevio.gpgame.utils.TimeUtils;
import com.veltevio.gpgame.utils.statistics.StatisticsManager;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.dialog.DialogHelper;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.viewpager.GPTabIndicator;
import com.veltevio.gpgame.view.widget.viewpager.TabPagerAdapter;
import com.veltevio.gpgame.view.widget.viewpager.ViewPagerCompat;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 代金券我的订单
 */
public class MyVoucherOrderActivity extends BaseActivity
                                    implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**    标题栏    */
    private GPGameTitleBar titleBar;

    /**    TAB 指示器    */
    private GPTabIndicator tabIndicator;

    /**    TAB 列表    */
    private ArrayList<GPTabIndicator.TabItem> tabItems;

    /**
     * 所有订单列表 Fragment
     */
    private OrderListFragment allOrdersFragment;

    /**
     * 待付款订单列表 Fragment
     */
    private OrderListFragment unpaidOrdersFragment;

    /**
     * 交易成功订单列表 Fragment
     */
    private OrderListFragment dealOrdersFragment;


    /**    是否允许显示登录状态失效弹框    */
    private boolean loginDialogAllowed = true;

    /**
     * The fragments must exist before initViews runs, because initViews gives tabItems to the
     * adapter and calls setTitleBar on all three fragments without null checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gp_game_market_voucher_my_orders_activity);

        setStatusBarColor(R.color.gp_game_v200_standard_color_title_bar_bg);

        initFragments();

        initViews();

        // This registration is paired with the unregister in onDestroy; without that pair the bus
        // would keep delivering ticks and login events to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    private void initFragments() {
        allOrdersFragment = new OrderListFragment();
        unpaidOrdersFragment = new OrderListFragment();
        dealOrdersFragment = new OrderListFragment();

        // Each fragment gets its own Bundle; sharing one would leave every fragment reading the
        // last type put into it.
        Bundle bundle = new Bundle();
        bundle.putInt("ORDER_TYPE_KEY", OrderListFragment.OrderType.ALL.ordinal());
        allOrdersFragment.setArguments(bundle);

        bundle = new Bundle();
        bundle.putInt("ORDER_TYPE_KEY", OrderListFragment.OrderType.UNPAID.ordinal());
        unpaidOrdersFragment.setArguments(bundle);

        bundle = new Bundle();
        bundle.putInt("ORDER_TYPE_KEY", OrderListFragment.OrderType.DEAL.ordinal());
        dealOrdersFragment.setArguments(bundle);

        tabItems = new ArrayList<GPTabIndicator.TabItem>();


        // The first argument of each TabItem equals its index, 0 to 2, which is the same position
        // that onPageSelected maps to a report id.
        tabItems.add(new GPTabIndicator.TabItem(0, getString(R.string.gp_game_market_voucher_my_orders_tab_all_order), false, allOrdersFragment));
        tabItems.add(new GPTabIndicator.TabItem(1, getString(R.string.gp_game_market_voucher_my_orders_tab_unpaid_order), false, unpaidOrdersFragment));
        tabItems.add(new GPTabIndicator.TabItem(2, getString(R.string.gp_game_market_voucher_my_orders_tab_deal_order), false, dealOrdersFragment));

    }

    private void initViews() {
        titleBar = (GPGameTitleBar) findViewById(R.id.gp_game_market_voucher_my_orders_title_bar);
        if (titleBar != null) {
            titleBar.setTitle(R.string.gp_game_market_voucher_my_orders_title);
            titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
            titleBar.showRightImage();
        }

        tabIndicator = (GPTabIndicator) findViewById(R.id.gp_game_market_voucher_my_orders_indicator);
        if (tabIndicator != null) {

            ViewPagerCompat viewPagerCompat = (ViewPagerCompat) findViewById(R.id.gp_game_market_voucher_my_orders_view_pager_compat);
            if (viewPagerCompat != null) {
                viewPagerCompat.addOnPageChangeListener(this);
                viewPagerCompat.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabItems));
                // A limit of 3 with only three pages means no page is torn down when swiping, so
                // all tabs stay in the pager while ticks update them.
                viewPagerCompat.setOffscreenPageLimit(3);
                viewPagerCompat.setViewTouchMode(false);
            }
            /** 默认选中第一项 */
            StatisticsManager.report(4719);
            // Tab 0 is the starting selection, which matches the report for tab 0 just above.
            tabIndicator.setup(0, tabItems, viewPagerCompat, this);
        }

        // Reports the first tab when the indicator is missing from the layout; with it, the report
        // above stands.
        if (tabIndicator == null) {
            onPageSelected(0);
        }
        //设置GPGameTitleBar
        allOrdersFragment.setTitleBar(titleBar);
        dealOrdersFragment.setTitleBar(titleBar);
        unpaidOrdersFragment.setTitleBar(titleBar);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onTimeTick(TimeUtils timeTick) {
        // Every tab's countdown is refreshed on each tick, not only the visible one.
        if (allOrdersFragment != null) {
            allOrdersFragment.updateCountDown();
        }
        if (unpaidOrdersFragment != null) {
            unpaidOrdersFragment.updateCountDown();
        }
        if (dealOrdersFragment != null) {
            dealOrdersFragment.updateCountDown();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onLoginKeyExpired(MarketMessageEvent event) {
        // This subscriber receives every MarketMessageEvent, and all types except the
        // login-key-expired one are ignored.
        if (event.getType() != MarketMessageEvent.OrderEventType.ORDER_LOGIN_KEY_EXPIRED) {
            return;
        }

        // The flag stops duplicate dialogs. The first expired event clears it and shows the
        // dialog, further events do nothing while it is open, and the dismiss listener sets it
        // back so a later expiry can show the dialog again.
        if (loginDialogAllowed) {
            loginDialogAllowed = false;
            /** LoginKey 过期 */
            DialogHelper.showDialogWithDismissListener(this, this,
                    11,
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            loginDialogAllowed = true;
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // The left image is the back button that initViews gives this listener, and the right
        // image opens order help.
        if (viewId == R.id.left_img) {
            finish();
        } else if (viewId == R.id.right_img) {
            GameNavigator.openOrderHelp(MyVoucherOrderActivity.this);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside 0 to 2 report nothing.
        if (position == 0) {
            StatisticsManager.report(4719);
        } else if (position == 1) {
            StatisticsManager.report(4720);
        } else if (position == 2) {
            StatisticsManager.report(4721);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }
}
