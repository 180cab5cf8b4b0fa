/*
 * Shows the detail of one voucher order and lets the user pay for it while it has not expired. The
 * order comes from the public static field order, which has to be set before the activity starts.
 * bindOrderInfo fills in the name, totals, count and icon once, and each EventBus time tick checks
 * the expire time again to show either a live countdown or a closed state. onPay hands the order
 * to OrderPayManager; depending on the result code it replaces the shared order with a new status
 * and timestamps and posts a MarketMessageEvent so other subscribers see the change.
 */
package com.veltevio.gpgame.module.market.view.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.OrderUpdate;
import com.veltevio.gpgame.module.game.helper.GameIconHelper;
import com.veltevio.gpgame.module.market.pay.OrderPayCallback;
import com.veltevio.gpgame.module.market.pay.OrderPayManager;
import com.veltevio.gpgame.module.market.model.MarketMessageEvent;
import com.veltevio.gpgame.module.market.model.PayRequest;
import com.veltevio.gpgame.module.market.model.VoucherOrder;
import com.veltevio.gpgame.module.market.util.PriceFormatter;
import com.veltevio.gpgame.utils.TimeUtils;
import com.veltevio.gpgame.utils.statistics.StatisticsManager;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.dialog.DialogHelper;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 代金券我的订单-点击进入
 */
public class MyVoucherOrderDetailActivity extends BaseActivity
                                        implements View.OnClickListener{

    /**    订单数据    */
    public static VoucherOrder order = null;

    @Bind(R.id.gp_game_market_voucher_my_orders_order_detail_icon)
    GPImageView mGpGameMarketVoucherMyOrdersOrderDetailIcon;
    @Bind(R.id.gp_game_market_voucher_my_orders_order_detail_text_name)
    TextView mGpGameMarketVoucherMyOrdersOrderDetailTextName;
    @Bind(R.id.gp_game_market_voucher_my_orders_order_detail_label_unit_price)
    TextView mGpGameMarketVoucherMyOrdersOrderDetailLabelUnitPrice;
    @Bind(R.id.gp_game_market_voucher_my_orders_item_label_number)
    TextView mGpGameMarketVoucherMyOrdersItemLabelNumber;
    @Bind(R.id.gp_game_market_voucher_my_orders_order_detail_label_total)
    TextView mGpGameMarketVoucherMyOrdersOrderDetailLabelTotal;
    @Bind(R.id.gp_game_market_voucher_my_orders_order_detail_text_total_money)
    TextView mGpGameMarketVoucherMyOrdersOrderDetailTextTotalMoney;
    @Bind(R.id.gp_game_market_voucher_order_detail_btn_buy)
    TextView mGpGameMarketVoucherOrderDetailBtnBuy;
    @Bind(R.id.gp_game_market_voucher_order_detail_module_count_down)
    View mGpGameMarketVoucherOrderDetailModuleCountDown;
    @Bind(R.id.gp_game_market_voucher_order_detail_text_time)
    TextView mGpGameMarketVoucherOrderDetailTextTime;
    @Bind(R.id.gp_game_market_voucher_order_detail_title_bar)
    GPGameTitleBar mGpGameMarketVoucherOrderDetailTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gp_game_market_voucher_order_detail_activity);

        // ButterKnife.bind has to run before bindOrderInfo, because it fills the @Bind view fields
        // that bindOrderInfo writes to.
        ButterKnife.bind(this);

        setStatusBarColor(R.color.gp_game_v200_standard_color_title_bar_bg);

        bindOrderInfo();

        EventBus.getDefault().register(this);
    }

    /**
     * 设置订单信息
     */
    private void bindOrderInfo() {

        // This is the same view that is bound to the title bar field; this lookup only sets the
        // title and the back button.
        GPGameTitleBar titleBar = (GPGameTitleBar) findViewById(R.id.gp_game_market_voucher_order_detail_title_bar);
        if (titleBar != null) {
            titleBar.setTitle(R.string.gp_game_market_voucher_my_orders_order_detail_title);
            titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
        }

        // The title bar is set up before this early return, so the screen can still be left when
        // no order is set; the remaining views then keep their layout defaults.
        if (order == null || order.getOrder() == null) {
            return;
        }
        mGpGameMarketVoucherMyOrdersOrderDetailTextTotalMoney.setText(
                StringUtils.format("%s%s", getResources().getString(R.string.gp_game_goods_detail_rmb_symbol),
                        PriceFormatter.format(order.getOrder().getTotalPrice())));
        mGpGameMarketVoucherMyOrdersOrderDetailTextName.setText(order.getOrder().getGoods().getName());
        // The unit price is derived as total price divided by count; for example, a total of 100
        // with a count of 4 shows 25.
        mGpGameMarketVoucherMyOrdersOrderDetailLabelUnitPrice.setText(StringUtils.format(getResources().getString(R.string.gp_game_market_voucher_my_orders_text_item_unit_price), order.getOrder().getTotalPrice() / order.getOrder().getCount()));
        mGpGameMarketVoucherMyOrdersItemLabelNumber.setText(StringUtils.format(getResources().getString(R.string.gp_game_market_voucher_my_orders_text_item_number), order.getOrder().getCount()));

        // The goods type decides which info object supplies the icon URL: voucher info for types 1
        // and 2, game info for 4 and card info for 8. Any other type leaves the icon unloaded.
        switch (order.getOrder().getGoods().getType()) {
            case 1:
            case 2:
                mGpGameMarketVoucherMyOrdersOrderDetailIcon.loadImage(order.getOrder().getGoods().getVoucherInfo().getIconUrl(), GameIconHelper.getIconOptions());
                break;
            case 4:
                mGpGameMarketVoucherMyOrdersOrderDetailIcon.loadImage(order.getOrder().getGoods().getGameInfo().getGame().getIconUrl(), GameIconHelper.getIconOptions());
                break;
            case 8:
                mGpGameMarketVoucherMyOrdersOrderDetailIcon.loadImage(order.getOrder().getGoods().getCardInfo().getIconUrl(), GameIconHelper.getIconOptions());
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.gp_game_market_voucher_order_detail_btn_buy)
    public void onPay() {
        // With no order, as bindOrderInfo allows, the tap does nothing.
        if (order == null || order.getOrder() == null) {
            return;
        }

        // The expire time is multiplied by 1000L so it can be compared in milliseconds with
        // currentTimeMillis; the long literal keeps the product in long arithmetic.
        long orderInvalidTime = order.getOrder().getExpireTime() * 1000L;
        // An expired order is never sent to payment. The tap returns silently, and by then the
        // tick handler has already shown the closed state.
        if (orderInvalidTime < TimeUtils.currentTimeMillis()) {
            return;
        }

        // Reports the goods name and goods id with the pay tap, before the payment starts.
        StatisticsManager.reportWithParams(4727, "goods_name",
                order.getOrder().getGoods().getName(), "keyId", order.getOrder().getGoods().getId());

        /** Order 支付 */
        OrderPayManager.getInstance().pay(this, order.getOrder(), new OrderPayCallback() {
            @Override
            public void onPayResult(int errCode) {
                // Each branch that changes state rebuilds the static order and posts that same
                // instance, so subscribers receive the updated object. Only code 11 sets status 2
                // with a pay time in seconds, posts ORDER_PAID and closes the screen.
                switch (errCode) {
                    case 11:
                        /** 成功后刷新界面 */
                        order.setOrder(OrderUpdate.Builder.newBuilder(order.getOrder())
                                .setStatus(2)
                                .setPayTime(TimeUtils.currentTimeMillis() / 1000).build());

                        EventBus.getDefault().post(new MarketMessageEvent<VoucherOrder>(MarketMessageEvent.OrderEventType.ORDER_PAID, order));

                        finish();
                        break;
                    // Codes 1000, 1008 and 1010 each set status 3 with a close time in seconds and
                    // post ORDER_INVALID. Unlike 1012 they leave the screen open.
                    case 1000:
                        order.setOrder(OrderUpdate.Builder.newBuilder(order.getOrder())
                                .setStatus(3)
                                .setCloseTime(TimeUtils.currentTimeMillis() / 1000).build());
                        EventBus.getDefault().post(new MarketMessageEvent<VoucherOrder>(MarketMessageEvent.OrderEventType.ORDER_INVALID, order));
                        break;
                    case 1008:
                        order.setOrder(OrderUpdate.Builder.newBuilder(order.getOrder())
                                .setStatus(3)
                                .setCloseTime(TimeUtils.currentTimeMillis() / 1000).build());
                        EventBus.getDefault().post(new MarketMessageEvent<VoucherOrder>(MarketMessageEvent.OrderEventType.ORDER_INVALID, order));
                        break;
                    case 1010:
                        order.setOrder(OrderUpdate.Builder.newBuilder(order.getOrder())
                                .setStatus(3)
                                .setCloseTime(TimeUtils.currentTimeMillis() / 1000).build());
                        EventBus.getDefault().post(new MarketMessageEvent<VoucherOrder>(MarketMessageEvent.OrderEventType.ORDER_INVALID, order));
                        break;
                    // Posts ORDER_INVALID without rewriting the stored order, then closes the
                    // screen.
                    case 1012:
                        EventBus.getDefault().post(new MarketMessageEvent<VoucherOrder>(MarketMessageEvent.OrderEventType.ORDER_INVALID, order));
                        finish();
                        break;
                    // Only a dialog is shown; the order stays as it was and the screen stays open.
                    case 1004:
                        DialogHelper.showDialog(MyVoucherOrderDetailActivity.this, MyVoucherOrderDetailActivity.this,
                                16);
                        break;
                    default:
                        break;
                }
            }
        }, new PayRequest().setPayType(5));
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onTimeTick(TimeUtils tick) {
        /** 更新倒计时 */
        if (order == null || order.getOrder() == null) {
            return;
        }
        // Uses the same expiry rule as onPay, so the pay button and the tap handler agree on when
        // an order is closed.
        long orderInvalidTime = order.getOrder().getExpireTime() * 1000L;
        if (orderInvalidTime < TimeUtils.currentTimeMillis()) {
            // In the expired state the countdown block is hidden, the button is disabled and it
            // shows the closed text.
            mGpGameMarketVoucherOrderDetailModuleCountDown.setVisibility(View.GONE);
            mGpGameMarketVoucherOrderDetailBtnBuy.setEnabled(false);
            mGpGameMarketVoucherOrderDetailBtnBuy.setText(R.string.gp_game_market_voucher_my_orders_text_item_btn_order_close);
            return;
        }

        mGpGameMarketVoucherOrderDetailModuleCountDown.setVisibility(View.VISIBLE);
        mGpGameMarketVoucherOrderDetailBtnBuy.setText(R.string.gp_game_market_voucher_my_orders_text_item_btn_order_unpaid);
        // The remaining time in milliseconds; it is positive here because the expiry check above
        // has passed.
        long interval = orderInvalidTime - TimeUtils.currentTimeMillis();

        // formatCountDown returns HTML font tags inside the resource format, and Html.fromHtml
        // turns them into red styled spans.
        mGpGameMarketVoucherOrderDetailTextTime.setText(Html.fromHtml(StringUtils.format(getResources().getString(R.string.gp_game_market_voucher_my_orders_order_detail_text_time_count_down), formatCountDown(interval))));
    }

    /**
     * With at least one full hour left it shows hours and minutes; otherwise it shows minutes and
     * seconds. Each part is padded to two digits and wrapped in red. For example, 3,725,000 ms
     * gives hour 1, min 2, sec 5 and shows 01时02分 with the seconds dropped, while 125,000 ms gives
     * 02分05秒.
     */
    private String formatCountDown(long interval) {
        String text = "";
        // Each unit takes the whole part left after removing the larger units, so min and sec stay
        // between 0 and 59.
        int hour = (int) ((interval) / 1000 / 60 / 60);
        int min = (int) ((interval - hour * 1000 * 60 * 60) / 1000 / 60);
        int sec = (int) ((interval - hour * 1000 * 60 * 60 - min * 1000 * 60) / 1000);

        if (hour > 0) {
            if (hour >= 10) {
                text = wrapRedText(hour + "") + "时";
            } else {
                text = wrapRedText("0" + hour) + "时";
            }
            if (min >= 10) {
                text += wrapRedText(min + "") + "分";
            } else {
                text += wrapRedText("0" + min) + "分";
            }
        } else {
            if (min >= 10) {
                text += wrapRedText(min + "") + "分";
            } else {
                text += wrapRedText("0" + min) + "分";
            }
            if (sec >= 10) {
                text += wrapRedText(sec + "") + "秒";
            } else {
                text += wrapRedText("0" + sec) + "秒";
            }
        }

        return text;
    }

    /**
     * Returns a font tag that only shows red after the text passes through Html.fromHtml; the
     * spaces inside the tag surround the number.
     */
    private String wrapRedText(String text) {
        return "<font color='red'> " + text + " </font>";
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
         // Only the back image of the title bar is handled, since it is the only view in this
         // class given this object as its click listener.
         if (viewId == R.id.left_img) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        // This unregister is paired with the register in onCreate, so ticks stop reaching a
        // destroyed activity.
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }
}
