package com.veltevio.gpgame.net;

import com.veltevio.gpgame.net.core.NetRequest;
import com.veltevio.gpgame.net.core.RequestCallback;
import com.veltevio.gpgame.proto.ActionProto;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity centre's requests.
 */
public class ActionRequest {

    /**
     * @return false, sending nothing, when there is no network
     */
    public static boolean requestActions(int offset, int count, RequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("count", String.valueOf(count));
        return NetRequest.get("/actions", params, ActionProto.ActionResponse::parseFrom, callback);
    }
}
