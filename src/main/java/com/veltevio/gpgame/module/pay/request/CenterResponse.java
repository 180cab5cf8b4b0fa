package com.veltevio.gpgame.module.pay.request;

/**
 * 支付中心应答: resultCode 0 with the message in data, else the failure's code
 */
public class CenterResponse {
    public int resultCode;
    public Object data;

    public CenterResponse(int resultCode, Object data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
