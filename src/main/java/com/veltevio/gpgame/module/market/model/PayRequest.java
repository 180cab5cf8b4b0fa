/*
 * Holds the pay option; its setter returns this, and OrderPayManager sends payType to the pay
 * center.
 */
package com.veltevio.gpgame.module.market.model;

/**
 * 支付请求参数
 */
public class PayRequest {
    public int payType;

    public PayRequest setPayType(int payType) {
        this.payType = payType;
        return this;
    }
}
