/*
 * Builds a RecyclerView in code, backed by the orders list, and fills it with pages of PAGE_SIZE
 * fetched from /market/orders by offset. loadMore runs when the view is created and whenever the
 * list can scroll down no further. The loading flag keeps requests to one at a time, and noMore
 * stops them after the first short page. A MallPayEvent, or an ORDER_PAID or ORDER_INVALID event
 * from EventBus, clears the list and reloads from offset 0. A tapped row passes its VoucherOrder
 * to the detail activity through a static field.
 */
package com.veltevio.gpgame.module.market.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.market.event.MallPayEvent;
import com.veltevio.gpgame.module.market.model.MarketMessageEvent;
import com.veltevio.gpgame.module.market.model.VoucherOrder;
import com.veltevio.gpgame.module.market.util.PriceFormatter;
import com.veltevio.gpgame.module.market.view.activity.MyVoucherOrderDetailActivity;
import com.veltevio.gpgame.net.core.NetRequest;
import com.veltevio.gpgame.net.core.RequestCallback;
import com.veltevio.gpgame.net.core.ResponseWrapper;
import com.veltevio.gpgame.proto.OrderProto;
import com.veltevio.gpgame.utils.TimeUtils;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单列表: the user's voucher orders of one type (argument ORDER_TYPE_KEY, an OrderType ordinal),
 * a page at a time; a tap opens the order's detail.
 */
public class OrderListFragment extends Fragment {

    /**
     * The ordinal is both the ORDER_TYPE_KEY argument and the request's type parameter (ALL 0,
     * UNPAID 1, DEAL 2), so reordering the constants changes both.
     */
    public enum OrderType {
        ALL, UNPAID, DEAL
    }

    private static final int PAGE_SIZE = 20;

    /**
     * Stays ALL when the fragment has no arguments.
     */
    private OrderType orderType = OrderType.ALL;
    private GPGameTitleBar titleBar;
    private final List<VoucherOrder> orders = new ArrayList<>();
    private final OrderAdapter adapter = new OrderAdapter();
    /**
     * True while a request is out; loadMore returns early while it is set.
     */
    private boolean loading;
    /**
     * Set once a page comes back shorter than PAGE_SIZE; refresh clears it.
     */
    private boolean noMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The stored int indexes OrderType.values(), so a value outside 0..2 throws
            // ArrayIndexOutOfBoundsException.
            orderType = OrderType.values()[getArguments().getInt("ORDER_TYPE_KEY", 0)];
        }
        // Registered in onCreate and unregistered in onDestroy, so events keep arriving for as
        // long as the fragment lives, even while it has no view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) returning false means the bottom is reached; the many
                // scroll callbacks that follow are absorbed by the guard in loadMore.
                if (!view.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        // The first request; with orders still empty its offset is 0.
        loadMore();
        return list;
    }

    public void setTitleBar(GPGameTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    /** 刷新倒计时 */
    public void updateCountDown() {
        // Rebinding every row makes bind compute the remaining seconds again from the current
        // time.
        adapter.notifyDataSetChanged();
    }

    /**
     * ThreadMode.MAIN lets the handler touch the adapter whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMallPayEvent(MallPayEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderMessageEventReceived(MarketMessageEvent event) {
        // Any other type, for example ORDER_LOGIN_KEY_EXPIRED, leaves the list as it is.
        if (event.getType() == MarketMessageEvent.OrderEventType.ORDER_PAID
                || event.getType() == MarketMessageEvent.OrderEventType.ORDER_INVALID) {
            refresh();
        }
    }

    private void refresh() {
        // Clearing first makes the next offset 0, so an older reply fails the offset check in
        // onSuccess: a reply for offset 20 that arrives after this sees size 0 and is dropped.
        // loading is reset so the old request can't block the new one.
        orders.clear();
        adapter.notifyDataSetChanged();
        loading = false;
        noMore = false;
        loadMore();
    }

    private void loadMore() {
        if (loading || noMore) {
            return;
        }
        // Captured so that onSuccess can tell whether orders still has the size this request was
        // made for.
        final int offset = orders.size();
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(orderType.ordinal()));
        params.put("offset", String.valueOf(offset));
        params.put("count", String.valueOf(PAGE_SIZE));
        loading = NetRequest.get("/market/orders", params, OrderProto.OrderList::parseFrom, new RequestCallback() {
            @Override
            public void onSuccess(ResponseWrapper response) {
                // An answer for a list that was refreshed meanwhile is dropped.
                if (offset != orders.size()) {
                    return;
                }
                loading = false;
                List<OrderProto.Order> page = ((OrderProto.OrderList) response.data).getOrderList();
                // A page shorter than PAGE_SIZE, such as 7 of 20, marks the end; a full page of 20
                // allows one more request, which may come back empty.
                noMore = page.size() < PAGE_SIZE;
                for (OrderProto.Order order : page) {
                    orders.add(new VoucherOrder(order));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ResponseWrapper response) {
                // Failure only clears loading, so the next time the bottom is reached the same
                // offset is tried again.
                loading = false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, EventBus no longer calls the two handlers, so refresh can't run on a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    private class OrderAdapter extends RecyclerView.Adapter<OrderHolder> {
        @Override
        public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OrderHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gp_game_market_voucher_my_orders_item, parent, false));
        }

        @Override
        public void onBindViewHolder(OrderHolder holder, int position) {
            holder.bind(orders.get(position));
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }
    }

    private class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView name;
        private final TextView price;
        private final TextView state;
        /**
         * The row's current order, read by onClick; binding a recycled holder replaces it.
         */
        private VoucherOrder voucherOrder;

        OrderHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.gp_game_market_voucher_my_orders_item_text_name);
            price = (TextView) itemView.findViewById(R.id.gp_game_market_voucher_my_orders_item_text_price);
            state = (TextView) itemView.findViewById(R.id.gp_game_market_voucher_my_orders_item_text_state);
            itemView.setOnClickListener(this);
        }

        void bind(VoucherOrder voucherOrder) {
            this.voucherOrder = voucherOrder;
            OrderProto.Order order = voucherOrder.getOrder();
            name.setText(order.getGoods().getName());
            // The currency symbol string is followed by the total with two decimals in US format,
            // so 12.5 shows as the symbol plus "12.50".
            price.setText(getString(R.string.gp_game_goods_detail_rmb_symbol) + PriceFormatter.format(order.getTotalPrice()));
            // expireTime is compared in seconds, so the millis are divided by 1000: expireTime
            // 1000 at 940500 ms leaves 1000 - 940 = 60.
            long left = order.getExpireTime() - TimeUtils.currentTimeMillis() / 1000;
            // Status 2 takes the deal text whatever the time; status 1 with left not negative
            // shows a countdown formatted by formatElapsedTime, so 60 shows as 01:00; every other
            // case shows the closed text.
            if (order.getStatus() == 2) {
                state.setText(R.string.gp_game_market_voucher_my_orders_text_item_deal);
            } else if (order.getStatus() == 1 && left >= 0) {
                state.setText(getString(R.string.gp_game_market_voucher_my_orders_text_item_count_down,
                        DateUtils.formatElapsedTime(left)));
            } else {
                state.setText(R.string.gp_game_market_voucher_my_orders_text_item_btn_order_close);
            }
        }

        @Override
        public void onClick(View v) {
            // The order goes through the activity's static field and not through the Intent; the
            // same VoucherOrder instance stays in orders, so a setOrder on it shows in this list
            // at its next bind.
            MyVoucherOrderDetailActivity.order = voucherOrder;
            startActivity(new Intent(getActivity(), MyVoucherOrderDetailActivity.class));
        }
    }
}
