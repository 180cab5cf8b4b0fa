/*
 * Tests MyVoucherOrderActivity and MyVoucherOrderDetailActivity against the stub server's voucher
 * orders. Before each test the order list opens and waits until its three tabs hold 6, 3 and 2
 * orders. list() and row() then find a tab's RecyclerView and lay it out to reach a row.
 * openDetail() taps a row and builds the detail screen from the intent that was sent. tick() and
 * buy() advance countdowns and press pay, and the tests check events through logged().
 * MyVoucherOrderDetailActivity.order is static: tests read it for status and set it directly to
 * open the detail screen with no intent.
 */
package com.veltevio.gpgame.module.market.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.TestSupport;
import com.veltevio.gpgame.module.market.model.MarketMessageEvent;
import com.veltevio.gpgame.module.market.model.VoucherOrder;
import com.veltevio.gpgame.proto.OrderProto;
import com.veltevio.gpgame.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoucherOrdersTest {
    private StubServer server;
    private MyVoucherOrderActivity orders;

    @Before
    public void openOrders() throws Exception {
        TestSupport.enableClicks();
        server = TestSupport.startServer();
        orders = Robolectric.buildActivity(MyVoucherOrderActivity.class).setup().get();
        // 6, 3 and 2 are the order counts the stub server gives the all, unpaid and deal tabs.
        TestSupport.await(() -> list(0).getAdapter().getItemCount() == 6 && list(1).getAdapter().getItemCount() == 3
                && list(2).getAdapter().getItemCount() == 2);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The list of the tab at position (all, unpaid, deal) */
    private RecyclerView list(int position) {
        // Fragments are matched by their ORDER_TYPE_KEY argument and must already have a view; if
        // none matches, the test fails with AssertionError.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("ORDER_TYPE_KEY") == position && f.getView() != null) {
                return (RecyclerView) f.getView();
            }
        }
        throw new AssertionError("no tab " + position);
    }

    private View row(int tab, int position) {
        RecyclerView list = list(tab);
        // Measures and lays out at 480×800 so the RecyclerView creates holders before one is
        // looked up by position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String state(View row) {
        return TestSupport.text(row, R.id.gp_game_market_voucher_my_orders_item_text_state);
    }

    /**
     * Matches by prefix, so "4727" finds any 4727 event whatever its payload.
     */
    private static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatisticsManager")) {
            if (item.msg.startsWith("event " + event)) {
                return true;
            }
        }
        return false;
    }

    /** Clicks buy and lets ButterKnife's click debouncing end, as it does between real taps */
    private static void buy(MyVoucherOrderDetailActivity detail) {
        detail.findViewById(R.id.gp_game_market_voucher_order_detail_btn_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tick() {
        // One second on the main looper lets countdown updates run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the row and opens the detail screen with the Intent that the tap sent */
    private MyVoucherOrderDetailActivity openDetail(int tab, int position) {
        row(tab, position).performClick();
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(MyVoucherOrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyVoucherOrderDetailActivity.class, intent).setup().get();
    }

    private static String text(MyVoucherOrderDetailActivity detail, int id) {
        return TestSupport.text(detail.getWindow().getDecorView(), id);
    }

    /**
     * Waits until a dialog is showing, which is taken as the pay view appearing.
     */
    private static void awaitPayView() {
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ordersTabsTickHelpAndBack() throws Exception {
        // Opening the list logs 4719, and switching to tabs 1 and 2 logs 4720 and 4721.
        assertTrue(logged("4719"));
        ((ViewPager) orders.findViewById(R.id.gp_game_market_voucher_my_orders_view_pager_compat)).setCurrentItem(1);
        assertTrue(logged("4720"));
        ((ViewPager) orders.findViewById(R.id.gp_game_market_voucher_my_orders_view_pager_compat)).setCurrentItem(2);
        assertTrue(logged("4721"));
        assertEquals("交易成功", state(row(2, 0)));

        String before = state(row(1, 0));
        // The first unpaid row shows 待付款 with 29 or 30 minutes left.
        assertTrue(before, before.matches("待付款 (29|30):\\d\\d"));
        // Lets a second pass in real time as well as on the main looper before the row is read
        // again.
        Thread.sleep(1100);
        tick();
        assertNotEquals(before, state(row(1, 0)));
        // The second unpaid row is already closed.
        assertEquals("订单已关闭", state(row(1, 1)));

        orders.findViewById(R.id.right_img).performClick();
        Intent help = shadowOf(orders).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertTrue(help.getDataString().endsWith("/market/order_help"));
        // The left image button finishes the list screen.
        orders.findViewById(R.id.left_img).performClick();
        assertTrue(orders.isFinishing());
    }

    @Test
    public void loginKeyExpiredShowsOneDialogAtATime() {
        MarketMessageEvent<Void> expired = new MarketMessageEvent<>(MarketMessageEvent.OrderEventType.ORDER_LOGIN_KEY_EXPIRED, null);
        // The same expiry event is posted twice, yet only one dialog may show.
        EventBus.getDefault().post(expired);
        EventBus.getDefault().post(expired);
        List<?> shown = ShadowDialog.getShownDialogs();
        assertEquals(1, shown.size());
        // After dismissing and idling, a new event may show a second dialog.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().post(expired);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void detailShowsOrderTicksAndPays() throws Exception {
        MyVoucherOrderDetailActivity detail = openDetail(0, 0);
        assertEquals("10元代金券", text(detail, R.id.gp_game_market_voucher_my_orders_order_detail_text_name));
        assertEquals("单价：¥9.90", text(detail, R.id.gp_game_market_voucher_my_orders_order_detail_label_unit_price));
        assertEquals("数量：2", text(detail, R.id.gp_game_market_voucher_my_orders_item_label_number));
        // Total is unit price times quantity: 9.90 × 2 = 19.80.
        assertEquals("¥19.80", text(detail, R.id.gp_game_market_voucher_my_orders_order_detail_text_total_money));
        tick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.gp_game_market_voucher_order_detail_module_count_down).getVisibility());
        // After a tick the countdown is shown with 29 minutes left.
        assertTrue(text(detail, R.id.gp_game_market_voucher_order_detail_text_time).matches("剩余支付时间： 29 分 \\d\\d 秒"));

        buy(detail);
        // Buying logs 4727 with the voucher name and keyId=11.
        assertTrue(logged("4727 {goods_name=10元代金券, keyId=11}"));
        awaitPayView();
        // Once the server marks V1001 paid, the screen finishes, the order status becomes 2 and
        // the unpaid tab drops from 3 to 2.
        server.vouchers.markPaid("V1001");
        TestSupport.await(detail::isFinishing);
        assertEquals(2, MyVoucherOrderDetailActivity.order.getOrder().getStatus());
        TestSupport.await(() -> list(1).getAdapter().getItemCount() == 2);
    }

    @Test
    public void expiredOrderCanNotBePaid() throws Exception {
        // Row 2 of the all tab is expired, so the countdown is hidden and the disabled button
        // reads 订单已关闭.
        MyVoucherOrderDetailActivity detail = openDetail(0, 2);
        tick();
        assertEquals(View.GONE, detail.findViewById(R.id.gp_game_market_voucher_order_detail_module_count_down).getVisibility());
        assertFalse(detail.findViewById(R.id.gp_game_market_voucher_order_detail_btn_buy).isEnabled());
        assertEquals("订单已关闭", text(detail, R.id.gp_game_market_voucher_order_detail_btn_buy));
        buy(detail);
        // Pressing the disabled button logs no buy event and shows no dialog.
        assertFalse(logged("4727"));
        assertEquals(null, ShadowDialog.getLatestDialog());

        // opened again with no order: the ticks and a tap change nothing
        MyVoucherOrderDetailActivity.order = null;
        // Built with no intent and a null static order, the screen must survive ticks and a tap
        // without an EventBus dispatch failure or a dialog.
        MyVoucherOrderDetailActivity none = Robolectric.buildActivity(MyVoucherOrderDetailActivity.class).setup().get();
        tick();
        buy(none);
        assertFalse(ShadowLog.getLogsForTag("EventBus").toString().contains("Could not dispatch"));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedPayClosesOrderAndUnknownOrderClosesScreen() throws Exception {
        MyVoucherOrderDetailActivity detail = openDetail(0, 5);
        buy(detail);
        awaitPayView();
        // The server failing V1006 moves the order to status 3, and the screen stays open.
        server.vouchers.markFailed("V1006");
        TestSupport.await(() -> MyVoucherOrderDetailActivity.order.getOrder().getStatus() == 3);
        assertFalse(detail.isFinishing());

        // V9 is unknown to the server; its expiry lies far ahead so buying proceeds, and the
        // screen must close.
        MyVoucherOrderDetailActivity.order = new VoucherOrder(OrderProto.Order.newBuilder().setOrderId("V9")
                .setExpireTime(Long.MAX_VALUE / 1000).build());
        MyVoucherOrderDetailActivity unknown = Robolectric.buildActivity(MyVoucherOrderDetailActivity.class).setup().get();
        buy(unknown);
        TestSupport.await(unknown::isFinishing);
    }
}
