package com.veltevio.gpgame.module.market.pay;

/**
 * 订单支付结果: 11 paid; 1000, 1008, 1010 the order is closed; 1012 it is invalid; 1004 the pay
 * type can't be used.
 */
public interface OrderPayCallback {
    void onPayResult(int errCode);
}
