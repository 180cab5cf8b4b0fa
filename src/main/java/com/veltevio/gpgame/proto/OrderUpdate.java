package com.veltevio.gpgame.proto;

/**
 * Changes an order's state: a copy of the order with the new status and time.
 */
public class OrderUpdate {

    public static class Builder {
        private final OrderProto.Order.Builder builder;

        private Builder(OrderProto.Order order) {
            builder = order.toBuilder();
        }

        public static Builder newBuilder(OrderProto.Order order) {
            return new Builder(order);
        }

        public Builder setStatus(int status) {
            builder.setStatus(status);
            return this;
        }

        public Builder setPayTime(long payTime) {
            builder.setPayTime(payTime);
            return this;
        }

        public Builder setCloseTime(long closeTime) {
            builder.setCloseTime(closeTime);
            return this;
        }

        public OrderProto.Order build() {
            return builder.build();
        }
    }
}
