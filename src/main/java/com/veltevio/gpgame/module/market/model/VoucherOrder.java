package com.veltevio.gpgame.module.market.model;

import com.veltevio.gpgame.proto.OrderProto;

/**
 * 代金券订单: the list and the detail screen share one, so a change made on the detail shows in the list.
 */
public class VoucherOrder {
    private OrderProto.Order order;

    public VoucherOrder(OrderProto.Order order) {
        this.order = order;
    }

    public OrderProto.Order getOrder() {
        return order;
    }

    public void setOrder(OrderProto.Order order) {
        this.order = order;
    }
}
