package com.veltevio.gpgame.module.pay.pay.order;

/**
 * 扫码支付订单: the pay page and how often (seconds) to ask for its state
 */
public class QrCodePayInfo {
    public String orderId;
    public String orderNo;
    public String payUrl;
    public int queryInterval;
}
