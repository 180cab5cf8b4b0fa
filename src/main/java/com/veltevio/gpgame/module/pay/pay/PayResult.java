package com.veltevio.gpgame.module.pay.pay;

/**
 * 支付结果: resultCode 2 paid, 3 failed, 0 closed
 */
public class PayResult {
    public int resultCode;
    public String orderId;
}
