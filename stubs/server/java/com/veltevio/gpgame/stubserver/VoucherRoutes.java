/*
 * Stand-in for the store's voucher orders and its pay center (billing is not part of the project). Orders are selected
 * by type (0 all, 1 unpaid, 2 paid) and paged by offset and count. A new pay order answers unpaid (pending)
 * until a test's own call, markPaid or markFailed, decides it. expire_time in voucher_orders.txt is seconds
 * from the moment the orders are first read.
 */
package com.veltevio.gpgame.stubserver;

import com.veltevio.gpgame.proto.OrderProto.Order;
import com.veltevio.gpgame.proto.OrderProto.OrderList;
import com.veltevio.gpgame.proto.PayProto.CreateOrderRes;
import com.veltevio.gpgame.proto.PayProto.RechargeQueryRes;
import com.veltevio.gpgame.proto.PayProto.XXPayRechargeState;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoucherRoutes {
    private final StubServer server;
    private List<Order> orders;
    private final Map<String, XXPayRechargeState> payStates = new HashMap<>();

    private VoucherRoutes(StubServer server) {
        this.server = server;
    }

    public static VoucherRoutes register(StubServer s) {
        VoucherRoutes r = new VoucherRoutes(s);
        s.route("/market/orders", r::orders);
        s.route("/pay/create", r::create);
        s.route("/pay/query", r::query);
        s.route("/pay/page", q -> ("<html><head><title>扫码支付</title></head><body><img src=\"" + s.url()
                + StubServer.PLACEHOLDER_PNG + "\"></body></html>").getBytes(StandardCharsets.UTF_8));
        s.route("/market/order_help", q -> "<html><body>订单超时未付款将自动关闭。</body></html>".getBytes(StandardCharsets.UTF_8));
        return r;
    }

    private synchronized List<Order> orders() throws IOException {
        if (orders == null) {
            long now = System.currentTimeMillis() / 1000;
            orders = new ArrayList<>();
            for (Order o : server.<OrderList>load("voucher_orders.txt", OrderList.newBuilder()).getOrderList()) {
                orders.add(o.toBuilder().setExpireTime(now + o.getExpireTime()).build());
            }
        }
        return orders;
    }

    private synchronized byte[] orders(Map<String, String> q) throws IOException {
        int type = StubServer.intParam(q, "type", 0);
        List<Order> selected = new ArrayList<>();
        for (Order o : orders()) {
            if (type == 0 || o.getStatus() == type) {
                selected.add(o);
            }
        }
        int from = Math.min(StubServer.intParam(q, "offset", 0), selected.size());
        int to = Math.min(from + StubServer.intParam(q, "count", 20), selected.size());
        return OrderList.newBuilder().addAllOrder(selected.subList(from, to)).build().toByteArray();
    }

    private int find(String orderId) throws IOException {
        for (int i = 0; i < orders().size(); i++) {
            if (orders.get(i).getOrderId().equals(orderId)) {
                return i;
            }
        }
        return -1;
    }

    /** Result 1012 unknown order, 1004 pay type other than 5 (QR code), 1010 not unpaid, 1000 expired. */
    private synchronized byte[] create(Map<String, String> q) throws IOException {
        String orderId = q.get("orderId");
        int i = find(orderId);
        CreateOrderRes.Builder res = CreateOrderRes.newBuilder();
        if (i < 0) {
            res.setResult(1012);
        } else if (StubServer.intParam(q, "payType", 0) != 5) {
            res.setResult(1004);
        } else if (orders.get(i).getStatus() != 1) {
            res.setResult(1010);
        } else if (orders.get(i).getExpireTime() < System.currentTimeMillis() / 1000) {
            res.setResult(1000);
        } else {
            payStates.putIfAbsent(orderId, XXPayRechargeState.XXPayRechargeState_Pending);
            res.setOrderNo(orderId).setQueryInterval(1).setPayUrl(server.url() + "/pay/page?orderNo=" + orderId);
        }
        return res.build().toByteArray();
    }

    private synchronized byte[] query(Map<String, String> q) {
        XXPayRechargeState state = payStates.get(q.get("orderNo"));
        return state == null ? null : RechargeQueryRes.newBuilder().setState(state).build().toByteArray();
    }

    /** The billing stand-in's one way to a paid order: the order becomes paid (status 2). */
    public synchronized void markPaid(String orderId) throws IOException {
        decide(orderId, XXPayRechargeState.XXPayRechargeState_Succeed, 2);
    }

    /** A failed payment closes the order (status 3). */
    public synchronized void markFailed(String orderId) throws IOException {
        decide(orderId, XXPayRechargeState.XXpayRechargeState_Failed, 3);
    }

    private void decide(String orderId, XXPayRechargeState state, int status) throws IOException {
        int i = find(orderId);
        payStates.put(orderId, state);
        orders.set(i, orders.get(i).toBuilder().setStatus(status).build());
    }
}
