/*
 * Both calls build string parameters, run NetRequest.execute with a protobuf parser for the
 * expected answer, and pass the resulting wrapper through toCenter.
 */
package com.veltevio.gpgame.module.pay.request;

import com.veltevio.gpgame.net.core.NetRequest;
import com.veltevio.gpgame.net.core.ResponseWrapper;
import com.veltevio.gpgame.proto.PayProto;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付中心请求, synchronous: run them off the main thread.
 */
public class PayCenterRequest {

    public CenterResponse createOrder(String orderId, int payType) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("payType", String.valueOf(payType));
        return toCenter(NetRequest.execute("/pay/create", params, PayProto.CreateOrderRes::parseFrom));
    }

    public CenterResponse queryOrder(String orderNo) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        return toCenter(NetRequest.execute("/pay/query", params, PayProto.RechargeQueryRes::parseFrom));
    }

    private static CenterResponse toCenter(ResponseWrapper response) {
        // Success is judged by data being non-null rather than by the code: a parsed answer gives
        // resultCode 0, while a missing one passes response.code through with null data.
        return new CenterResponse(response.data != null ? 0 : response.code, response.data);
    }
}
