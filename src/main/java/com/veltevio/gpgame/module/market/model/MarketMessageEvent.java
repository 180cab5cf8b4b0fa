/*
 * Pairs an order event type with a payload of any type, and neither can change after construction;
 * subscribers such as OrderListFragment branch on getType.
 */
package com.veltevio.gpgame.module.market.model;

/**
 * 订单消息: 类型和数据
 */
public class MarketMessageEvent<T> {

    public enum OrderEventType {
        ORDER_PAID,
        ORDER_INVALID,
        ORDER_LOGIN_KEY_EXPIRED
    }

    private final OrderEventType type;
    private final T data;

    public MarketMessageEvent(OrderEventType type, T data) {
        this.type = type;
        this.data = data;
    }

    public OrderEventType getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
